package media

import android.content.Context
import com.calteto.core.domain.PlayerState

/** Persists the id and type of the item MediaService last prepared. */
object CurrentRadioStore {
    /**
     * A separate preferences file, so its two keys cannot clash with other settings.
     */
    private const val PREFS = "current_radio"
    private const val KEY_ID = "id"
    private const val KEY_TYPE = "type"

    fun save(context: Context, item: RadioMediaParcel) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_ID, item.id)
            .putString(KEY_TYPE, item.type.name)
            .apply()
    }

    /** The last prepared item; with none stored, id -1 and type INVALID. */
    fun getCurrentRadio(context: Context): PlayerState {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The type is stored by enum name, so renaming a PlayerItemType constant turns stored
        // values into unknown names.
        return PlayerState(
            prefs.getString(KEY_TYPE, null) ?: PlayerItemType.INVALID.name,
            prefs.getLong(KEY_ID, -1L)
        )
    }
}
