/*
 * Shared binding helpers for the list view holders. `bindDescription` shows or hides a description
 * built by `AvatarColors`. `bindImage` shows either a bundled drawable or a one-letter avatar,
 * never both, by toggling the visibility of the two views.
 */
package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import util.AvatarColors
import model.ListItem

object RadioItemBinder {
    fun bindDescription(item: ListItem, descriptionTextView: TextView) {
        val description = AvatarColors.getDescription(item)

        if (description.isEmpty()) {
            descriptionTextView.visibility = View.GONE
        } else {
            descriptionTextView.visibility = View.VISIBLE
            descriptionTextView.text = description
        }
    }

    fun bindImage(
        item: ListItem,
        iconSize: Int,
        imageView: ImageView,
        imageTextView: TextView
    ) {
        val context = imageView.context
        // Looks up a drawable named by `item.info.image` in this app's package. The result is `0`
        // when no such drawable exists, for example an image name "rock" with no matching
        // resource, which selects the letter fallback below.
        val resourceId = context.resources.getIdentifier(
            item.info.image,
            "drawable",
            context.packageName
        )


        if (resourceId != 0) {
            imageTextView.visibility = View.GONE
            imageView.visibility = View.VISIBLE

            // `override(iconSize)` asks Glide for the same size in both width and height.
            Glide.with(context).load(resourceId).override(iconSize).into(imageView)

        } else {
            // no bundled drawable: show the first letter of the name on a colored background
            imageView.visibility = View.GONE
            imageTextView.visibility = View.VISIBLE
            // Takes only the first character; an empty name shows no letter.
            imageTextView.text = item.info.name.take(1)
            // An empty name has no first character, so the colour is chosen for a space instead.
            imageTextView.setBackgroundColor(
                AvatarColors.colorFor(
                    context, item.info.name
                        .firstOrNull() ?: ' '
                )
            )
        }
    }
}
