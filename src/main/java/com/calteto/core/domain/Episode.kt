/*
 * Parcelable episode that carries its whole Podcast, so one parcel rebuilds both.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Episode(
    val id: Long,
    val title: String,
    val description: String,
    val duration: String,
    val publishedAt: String,
    val image: String,
    val audioUrl: String,
    val podcastId: Long,
    val podcast: Podcast
) : Parcelable {
    /** The subtitle of an episode row: its publication date. */
    val info: String get() = publishedAt

    /**
     * An empty duration string yields null, so callers can tell that no duration is known.
     */
    fun getDurationFormatted(): String? = duration.ifEmpty { null }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Episode> {
            // Reads the fields in exactly the order writeToParcel writes them, then the nested
            // podcast; the !! throws if a string slot holds null.
            override fun createFromParcel(parcel: Parcel) = Episode(
                parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readLong(),
                Podcast.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(duration)
        parcel.writeString(publishedAt)
        parcel.writeString(image)
        parcel.writeString(audioUrl)
        parcel.writeLong(podcastId)
        // The podcast is written last and inline, matching where createFromParcel reads it.
        podcast.writeToParcel(parcel, 0)
    }

    override fun describeContents() = 0
}
