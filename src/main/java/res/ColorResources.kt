package res

import app.R

/** Colour resources of the podcast details screen. */
object ColorResources {
    val statusBar = R.color.statusBar
}
