package media

import android.os.Parcel
import android.os.Parcelable

/**
 * The item sent to MediaService under "INTENT_MEDIA_ITEM": [queueIds] are the stream or audio URLs
 * tried in order, [image] the radio's drawable name or the episode's art URL.
 */
data class RadioMediaParcel(
    val id: Long,
    val type: PlayerItemType,
    val title: String?,
    val artist: String?,
    val image: String?,
    val queueIds: List<String>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RadioMediaParcel> {
            override fun createFromParcel(parcel: Parcel): RadioMediaParcel = RadioMediaParcel(parcel)

            override fun newArray(size: Int): Array<RadioMediaParcel?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so both must change together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        PlayerItemType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type.name)
        parcel.writeString(title)
        parcel.writeString(artist)
        // title, artist and image may be null, and writeString carries null.
        parcel.writeString(image)
        parcel.writeStringList(queueIds)
    }

    override fun describeContents(): Int = 0
}
