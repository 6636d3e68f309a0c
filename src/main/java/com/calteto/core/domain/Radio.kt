/*
 * Describes a radio station with its streams and favourite flag, made Parcelable so it can travel
 * in Intents or Bundles. Reading mirrors writing field by field. Streams are nested by writing
 * their count and then calling each Stream's own writeToParcel, and they are read back through
 * Stream.CREATOR at the same position.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Radio(val id: Long,
                 val title: String,
                 val description: String,
                 val image: String,
                 val streams: List<Stream>,
                 val isFavorite: Boolean): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Radio> {
            override fun createFromParcel(parcel: Parcel): Radio {
                return Radio(parcel)
            }

            override fun newArray(size: Int): Array<Radio?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<Stream>().apply {
            repeat(parcel.readInt()){
                add(Stream.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeInt(streams.size)
        streams.forEach {
            it.writeToParcel(parcel,0)
        }
        // The flag is written after the streams, so the constructor must also read it after the
        // stream loop.
        parcel.writeInt(if (isFavorite) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
