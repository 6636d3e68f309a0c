/*
 * Hosts the recent-radios screen. It inflates its layout through view binding, uses the toolbar as
 * the action bar with an up arrow, and puts a new RecentRadiosFragment into the fragment
 * container. Selecting up closes the screen.
 */
package com.calteto.core.ui.recentradios

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

import res.IdResources

import app.databinding.ActivityRecentRadiosBinding

@AndroidEntryPoint(AppCompatActivity::class)
class RecentRadiosActivity : Hilt_RecentRadiosActivity() {

    private lateinit var binding: ActivityRecentRadiosBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRecentRadiosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This runs on every onCreate, so after recreation it replaces any restored fragment with
        // a fresh one.
        supportFragmentManager.beginTransaction()
            .replace(IdResources.fragmentContainer, RecentRadiosFragment.newInstance())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
