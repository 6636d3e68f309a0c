/*
 * Shows a list of cities, loaded through the view model in a coroutine tied to this activity's
 * lifecycle and handed to an adapter that reports taps back to this activity. A tap logs the city
 * name and opens the city screen by id, and the toolbar's up arrow closes the screen. The progress
 * bar stays visible until the list has been built.
 */
package com.calteto.core.ui.home.radio.explore.city

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.listener.CityClickListener
import app.miniplayer.MiniPlayerActivity
import app.R
import utils.AdEligibility
import util.IntentFactory
import kotlinx.coroutines.launch
import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsTracker
import citylist.CityListAdapter
import cityviewmodel.AllCitiesViewModel
import app.databinding.ActivityAllCitiesBinding

@AndroidEntryPoint(MiniPlayerActivity::class)
class AllCitiesActivity : Hilt_AllCitiesActivity(), CityClickListener {

    private val viewModel: AllCitiesViewModel by viewModels()

    private lateinit var binding: ActivityAllCitiesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAllCitiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        title = getString(R.string.all_cities_title)

        // loadCities runs inside this coroutine, so it may suspend; the coroutine is cancelled
        // with the lifecycle, so if the activity is destroyed first, the list is never set up.
        lifecycleScope.launch {

            val cities = viewModel.loadCities()

            binding.cityList.apply {
                layoutManager = LinearLayoutManager(this@AllCitiesActivity)
                setHasFixedSize(true)
                addItemDecoration(AdEligibility.createItemDecoration(this@AllCitiesActivity))
                // This activity is passed as the listener, so every tap in the list arrives at
                // onCityClicked below.
                adapter = CityListAdapter(
                    cities = cities,
                    cityClickListener = this@AllCitiesActivity
                )
            }

            // Hidden only after the adapter is set, so the spinner covers the whole load and is
            // never removed while the list is still empty.
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun onCityClicked(cityId: Long, cityName: String) {

        AnalyticsTracker.trackCitySelect(cityName)

        // Only the id goes into the intent; the name is used for analytics alone.
        startActivity(IntentFactory.cityIntent(this, cityId))
    }

    /** The up arrow returns to the screen below. */
    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up navigation as handled.
        finish()
        return true
    }
}
