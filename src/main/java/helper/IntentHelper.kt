package helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.R

/** Mail intents for the settings entries "suggest a radio" and "feedback". */
object IntentHelper {
    /**
     * The mailto URI has no address, so the user types the recipient in the chosen mail app.
     */
    private fun mail(subject: String) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, subject)

    fun suggestRadioIntent(context: Context): Intent = mail(context.getString(R.string.suggest_radio_subject))

    fun feedbackIntent(context: Context): Intent = mail(context.getString(R.string.feedback_subject))
}
