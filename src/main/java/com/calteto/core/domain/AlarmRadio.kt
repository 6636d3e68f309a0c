/*
 * Holds an alarm's time, repeat flag, week-day list and radio id, and lets Android pass it between
 * components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so changing one order without the other corrupts every later field.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class AlarmRadio(var radioId : Long =0,
                      var hourOfDay : Int =0,
                      var minute : Int=0,
                      var isRepeat : Boolean = false,
                      var weekDays : MutableList<Int> = mutableListOf()) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AlarmRadio> {
        override fun createFromParcel(parcel: Parcel): AlarmRadio {
            return AlarmRadio(parcel)
        }

        override fun newArray(size: Int): Array<AlarmRadio?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        mutableListOf<Int>().apply {
            // The count comes first and sets how many ints follow; for example, weekDays [2, 4] is
            // written as 2, 2, 4.
            repeat(parcel.readInt()) {
                this.add(parcel.readInt())
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(radioId)
        parcel.writeInt(hourOfDay)
        parcel.writeInt(minute)
        // The Boolean is stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isRepeat) 1 else 0)
        parcel.writeInt(weekDays.size)
        weekDays.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
