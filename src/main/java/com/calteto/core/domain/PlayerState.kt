package com.calteto.core.domain

/** The item the player holds: [type] is a PlayerItemType name, [id] the radio or episode id. */
data class PlayerState(val type: String, val id: Long)
