package res

import app.R

/** Dimension resources. */
object DimenResources {
    val itemImageSize = R.dimen.itemImageSize
    val simpleItemImageSize = R.dimen.simpleItemImageSize
    val imageItemImageSize = R.dimen.imageItemImageSize
    val compactItemImageSize = R.dimen.compactItemImageSize
    val bannerAdHeight = R.dimen.bannerAdHeight
}
