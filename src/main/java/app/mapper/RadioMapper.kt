package app.mapper

import avatar.AvatarColors
import com.calteto.core.domain.Radio
import com.calteto.core.domain.Stream
import entity.StreamEntity
import relation.ListItem

object RadioMapper {

    /**
     * Keeps input order and length; an empty list maps to an empty list.
     */
    private fun toStreams(list: List<StreamEntity>): List<Stream> {
        return list.map {
            Stream(url = it.url, name = it.name)
        }
    }

    /**
     * A missing action status row counts as not selected, so radios without user interaction map
     * with isSelected false.
     */
    fun toRadio(radioExtended: ListItem): Radio {
        return Radio(
            id = radioExtended.radio.id,
            title = radioExtended.radio.title,
            colors = AvatarColors.colorsOf(radioExtended),
            streamUrl = radioExtended.radio.streamUrl,
            streams = toStreams(radioExtended.streams),
            isSelected = radioExtended.actionStatus?.isSelected ?: false
        )
    }
}
