package res

import app.R

/** String resources of the screens and settings. */
object StringResources {
    val titleRadios = R.string.titleRadios
    val titlePodcasts = R.string.titlePodcasts
    val titleFavorites = R.string.titleFavorites
    val titleProfile = R.string.titleProfile
    val tabEpisodes = R.string.tabEpisodes
    val tabDetails = R.string.tabDetails
    val shareMessagePrefix = R.string.shareMessagePrefix
    val sharePrefix = R.string.sharePrefix
    val shareRadioMessage = R.string.shareRadioMessage
    val errorNotAvailable = R.string.errorNotAvailable
    val errorNotPermitted = R.string.errorNotPermitted
    val noConnectionMessage = R.string.noConnectionMessage
    val noInternetConnection = R.string.noInternetConnection
    val wifiOnlyMessage = R.string.wifiOnlyMessage
    val wifiOnlyRestricted = R.string.wifiOnlyRestricted
    val ad_free_toast_message = R.string.ad_free_toast_message
    val ad_free_radio_message = R.string.ad_free_radio_message
    val your_favorite_radios = R.string.your_favorite_radios
    val avoid_sound_interruptions_title = R.string.avoid_sound_interruptions_title
    val avoid_sound_interruptions_message = R.string.avoid_sound_interruptions_message
    val open_settings = R.string.open_settings
}
