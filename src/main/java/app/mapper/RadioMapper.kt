package app.mapper

import util.AvatarColors
import com.calteto.core.domain.Radio
import com.calteto.core.domain.Stream
import entity.StreamEntity
import model.ListItem

object RadioMapper {

    /**
     * Keeps input order and length; an empty list maps to an empty list.
     */
    private fun toStreams(list: List<StreamEntity>): List<Stream> {
        return list.map {
            Stream(url = it.url, name = it.quality)
        }
    }

    /**
     * A missing action status row counts as not favourite, so radios without user interaction map
     * with isFavorite false.
     */
    fun toRadio(radioExtended: ListItem): Radio {
        return Radio(
            id = radioExtended.info.id,
            title = radioExtended.info.name,
            description = AvatarColors.getDescription(radioExtended),
            image = radioExtended.info.image,
            streams = toStreams(radioExtended.streams),
            isFavorite = radioExtended.status?.isFavorite ?: false
        )
    }
}
