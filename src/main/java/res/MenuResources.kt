package res

import app.R

/** Menu resources. */
object MenuResources {
    val home = R.menu.home
    val homeAds = R.menu.home_ads
    val menuConsented = R.menu.podcast_details_consented
    val menuNotConsented = R.menu.podcast_details
    val radioItemMenu = R.menu.radio_item
    val detailItemMenu = R.menu.detail_item
}
