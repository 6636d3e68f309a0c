package util

import android.content.Context
import android.graphics.Color
import model.ListItem

/** The letter avatar shown for a radio without a logo, and the radio's subtitle. */
object AvatarColors {
    private val palette = intArrayOf(
        Color.rgb(0xC6, 0x28, 0x28), Color.rgb(0x6A, 0x1B, 0x9A), Color.rgb(0x28, 0x35, 0x93),
        Color.rgb(0x02, 0x77, 0xBD), Color.rgb(0x00, 0x69, 0x5C), Color.rgb(0x2E, 0x7D, 0x32),
        Color.rgb(0xEF, 0x6C, 0x00), Color.rgb(0x4E, 0x34, 0x2E)
    )

    /** A dark background colour for the letter, the same for the same letter. */
    fun colorFor(context: Context, letter: Char): Int = palette[letter.uppercaseChar().code % palette.size]

    /** The frequencies, cities and genres of the radio: its search index after the name. */
    fun getDescription(item: ListItem): String = item.info.searchIndex.removePrefix(item.info.name).trim()
}
