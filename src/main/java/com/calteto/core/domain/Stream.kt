/*
 * Parcelable pair of a stream URL and its name.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Stream(val url: String, val name: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Stream> {
            // Reads url then name, the order writeToParcel writes them; a null string throws.
            override fun createFromParcel(parcel: Parcel) = Stream(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<Stream?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
    }

    override fun describeContents() = 0
}
