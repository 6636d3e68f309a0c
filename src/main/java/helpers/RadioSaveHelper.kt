package helpers

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import player.RadioViewModel

/** Saves a radio to the user's favourite radios, through the player's view model. */
object RadioSaveHelper {
    fun save(activity: ComponentActivity, radioId: Long) {
        // The view model is scoped to the activity, so it is the same instance the activity's
        // other users get.
        val viewModel = ViewModelProvider(activity)[RadioViewModel::class.java]
        // Runs in the activity's lifecycle scope, so it is cancelled if the activity is destroyed
        // first.
        activity.lifecycleScope.launch { viewModel.addFavorite(radioId) }
    }
}
