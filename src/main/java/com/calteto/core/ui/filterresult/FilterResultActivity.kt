/*
 * Hosts a filtered radio list. onCreate inflates the layout, sets up the toolbar with an up arrow,
 * then reads the filter type and id from the launching intent and places a city or genre
 * FilterResultFragment in the container. It also observes a result flag from
 * ActivityResultViewModel. When that flag is true, it clears the result and recreates the
 * activity, which runs onCreate again and replaces the fragment with a fresh one.
 */
package com.calteto.core.ui.filterresult

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ActivityFilterResultBinding
import ads.log.Logger
import res.IdResources
import viewmodel.ActivityResultViewModel

@AndroidEntryPoint(AppCompatActivity::class)
class FilterResultActivity : Hilt_FilterResultActivity() {
    private val viewModel: ActivityResultViewModel by viewModels()
    private lateinit var binding: ActivityFilterResultBinding

    private fun onRefreshResult(isNeedRefresh: Boolean) {
        if (isNeedRefresh){
            // recreate() keeps this activity-scoped ViewModel, so the recreated activity
            // subscribes to the same LiveData again and receives its current value at once.
            viewModel.clearResult()
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFilterResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title stays blank until the fragment sets it from the loaded city or genre name.
        title = ""

        // LiveData delivers only while this activity is at least STARTED, and it stops on destroy.
        viewModel.resultLiveData().observe(this, ::onRefreshResult)

        val type = intent.extras?.getString("INTENT_DOMAIN_FILTER_TYPE")
        // With no type extra, no fragment is added and the container stays empty.
        if (type != null) {
            if (type == "INTENT_DOMAIN_FILTER_TYPE_CITY") {
                // The id uses the type value as its key, so a city filter of 42 arrives as type
                // CITY plus key CITY mapped to 42; if the extra is missing, the id is -1L.
                val cityId = intent.extras?.getLong("INTENT_DOMAIN_FILTER_TYPE_CITY", -1L) ?: -1L
                supportFragmentManager
                    .beginTransaction()
                    .replace(IdResources.fragmentContainer, FilterResultFragment.newCityInstance(cityId))
                    .commit()
            } else if (type == "INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE") {
                val genreId = intent.extras?.getLong("INTENT_DOMAIN_FILTER_TYPE_HEAD_GENRE", -1L) ?: -1L
                supportFragmentManager
                    .beginTransaction()
                    .replace(IdResources.fragmentContainer, FilterResultFragment.newGenreInstance(genreId))
                    .commit()
            } else {
                Logger.log("FilterType is not recognized")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // finish() is followed by super, which still returns its own result for the home
                // item.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
