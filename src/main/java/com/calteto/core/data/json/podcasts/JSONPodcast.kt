/*
 * One podcast entry of the bundled podcasts.json catalogue, as Gson fills it.
 */
package com.calteto.core.data.json.podcasts

data class JSONPodcast(
    val id: Long,
    val artistName: String?,
    val collectionName: String?,
    val artworkUrl100: String?,
    val feedUrl: String?,
    val position: Int,
    val explicit: Boolean
)
