/*
 * Gson shapes for the bundled radio catalogue: head genres nest genres, states nest cities, and
 * each radio lists its streams, city links with a frequency, and bare genre ids.
 */
package com.calteto.core.data.json.radios

data class JSONGenre(val id: Long, val name: String?)

data class JSONHeadGenre(val id: Long, val name: String?, val genres: List<JSONGenre>)

data class JSONCity(val id: Long, val name: String?)

data class JSONState(val id: Long, val name: String?, val cities: List<JSONCity>)

data class JSONStream(val id: Long, val url: String?, val quality: String)

data class JSONRadioCity(val id: Long, val frequency: String?)

data class JSONRadio(
    val id: Long,
    val name: String?,
    val image: String?,
    val position: Int,
    val streams: List<JSONStream>,
    val cities: List<JSONRadioCity>,
    val genres: List<Long>
)
