package res

import app.R

/** Colour resources of the players. */
object ColorIds {
    val statusBar = R.color.statusBar
    val bannerBackground = R.color.bannerBackground
    val gradientEnd = R.color.gradientEnd
    val playerBackgroundOverlay = R.color.playerBackgroundOverlay
    val playerImageBackground = R.color.playerImageBackground
}
