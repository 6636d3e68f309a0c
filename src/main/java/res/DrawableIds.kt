package res

import app.R

/** Drawable resources. */
object DrawableIds {
    val placeholder = R.drawable.no_cover
    val episodePlaceholder = R.drawable.no_cover
    val favoriteOn = R.drawable.ic_favorite
    val favoriteOff = R.drawable.ic_favorite_border
    val icFavorite = R.drawable.ic_favorite
    val icFavoriteBorder = R.drawable.ic_favorite_border
    val playIcon = R.drawable.ic_baseline_play_arrow_24
    val pauseIcon = R.drawable.ic_baseline_pause_24
    val icPlay = R.drawable.ic_baseline_play_arrow_24
    val icPause = R.drawable.ic_baseline_pause_24
    val notificationIcon = R.drawable.ic_notification
}
