package com.calteto.core.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import app.databinding.ActivitySettingsBinding
import app.settings.SettingsFragment
import res.IdResources

/**
 * Hosts the settings screen: a toolbar with an up button above a container that receives
 * SettingsFragment.
 */
class SettingsActivity : AppCompatActivity() {


    // Define variables
    private lateinit var binding: ActivitySettingsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be on top
        super.onCreate(savedInstanceState)


        // Inflate view
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        // The toolbar lives in this binding, so the content view has to be set before it can
        // become the action bar.
        setContentView(binding.root)


        // Set the toolbar
        setSupportActionBar(binding.toolbar)


        // Show the up button
        supportActionBar?.let {
            // The action bar is null when the theme gives none; the up button is then simply not
            // shown.
            it.setDisplayHomeAsUpEnabled(true)
        }


        // Begin the fragment transaction
        val fragmentTransaction: FragmentTransaction = this.supportFragmentManager.beginTransaction()


        // Load the Settings Fragment
        fragmentTransaction.replace(IdResources.settingsContainer, SettingsFragment())


        // Commit the fragment
        fragmentTransaction.commit()
    }

    /** The up arrow returns to the screen below. */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
