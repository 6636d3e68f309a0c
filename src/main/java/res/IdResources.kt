package res

import app.R

/** View and menu item ids. */
object IdResources {
    val navRadios = R.id.navRadios
    val navPodcasts = R.id.navPodcasts
    val navFavorites = R.id.navFavorites
    val navProfile = R.id.navProfile
    val actionMain = R.id.actionMain
    val actionSettings = R.id.actionSettings
    val actionSettingsScreen = R.id.actionSettingsScreen
    val fragmentContainer = R.id.fragmentContainer
    val settings_container = R.id.settings_container
    val settingsContainer = R.id.settings_container
    val menuPodcastList = R.id.menuPodcastList
    val menuFavorite = R.id.menuFavorite
    val menuShare = R.id.menuShare
    val radioMenuAction = R.id.radioMenuAction
    val detailMenuAction = R.id.detailMenuAction
}
