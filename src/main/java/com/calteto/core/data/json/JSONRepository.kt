/*
 * Parses the JSON files bundled in the app's assets with Gson: head genres and states are
 * top-level arrays, while radios and podcasts sit inside a response wrapper whose list is returned
 * and whose update time is dropped.
 */
package com.calteto.core.data.json

import android.content.Context
import com.calteto.core.data.json.api.PodcastsResponseAPI
import com.calteto.core.data.json.api.RadiosResponseAPI
import com.calteto.core.data.json.podcasts.JSONPodcast
import com.calteto.core.data.json.radios.JSONHeadGenre
import com.calteto.core.data.json.radios.JSONRadio
import com.calteto.core.data.json.radios.JSONState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Reads the catalogue bundled in the assets; radios and podcasts have the API's answer shape. */
class JSONRepository(private val context: Context, private val gson: Gson) {

    /**
     * Reads the whole asset into memory; use closes the stream even if reading fails.
     */
    private fun read(name: String) = context.assets.open(name).bufferedReader().use { it.readText() }

    /**
     * The anonymous TypeToken keeps the element type that a plain List class would lose to
     * erasure.
     */
    fun getHeadGenres(): List<JSONHeadGenre> =
        gson.fromJson(read("head_genres.json"), object : TypeToken<List<JSONHeadGenre>>() {}.type)

    fun getStates(): List<JSONState> =
        gson.fromJson(read("states.json"), object : TypeToken<List<JSONState>>() {}.type)

    fun getRadios(): List<JSONRadio> =
        gson.fromJson(read("radios.json"), RadiosResponseAPI::class.java).getRadios()

    fun getPodcasts(): List<JSONPodcast> =
        gson.fromJson(read("podcasts.json"), PodcastsResponseAPI::class.java).getPodcasts()
}
