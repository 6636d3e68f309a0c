package model

import androidx.room.Embedded
import androidx.room.Relation
import entity.ActionStatusEntity
import entity.RadioEntity
import entity.StreamEntity

/** A radio row with its streams and the user's action status. */
data class ListItem(
    @Embedded val info: RadioEntity,
    @Relation(parentColumn = "id", entityColumn = "radioId")
    val streams: List<StreamEntity>,
    @Relation(parentColumn = "id", entityColumn = "podcastActionId")
    val status: ActionStatusEntity?
)
