/*
 * Parcelable summary of a podcast: id, collection and artist names, and artwork URL.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Podcast(
    val id: Long,
    val collectionName: String,
    val artistName: String,
    val artworkUrl600: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Podcast> {
            // Must read the long and three strings in the order writeToParcel writes them;
            // Episode's creator relies on this when it reads an embedded podcast.
            override fun createFromParcel(parcel: Parcel) =
                Podcast(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<Podcast?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(collectionName)
        parcel.writeString(artistName)
        parcel.writeString(artworkUrl600)
    }

    override fun describeContents() = 0
}
