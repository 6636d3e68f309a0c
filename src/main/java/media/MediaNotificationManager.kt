/*
 * Shows the playback notification for a media session through media3's PlayerNotificationManager.
 * The constructor builds the manager with a notification channel, a description adapter and the
 * caller's listener. setPlayer attaches the player that drives the notification, and hide detaches
 * it. Title, text, large icon and tap intent are read from the session's current metadata through
 * a MediaControllerCompat, so they follow whatever the session publishes.
 */
package media

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.session.MediaSession
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerNotificationManager
import app.R

/** The playback notification for MediaService's session, drawn by media3's PlayerNotificationManager. */
@UnstableApi
class MediaNotificationManager(
    context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener
) {
    private val notificationManager: PlayerNotificationManager

    init {
        val controller = MediaControllerCompat(context, sessionToken)
        notificationManager = PlayerNotificationManager.Builder(context, NOTIFICATION_ID, CHANNEL_ID)
            .setChannelNameResourceId(R.string.playback_channel_name)
            .setChannelDescriptionResourceId(R.string.playback_channel_description)
            .setMediaDescriptionAdapter(DescriptionAdapter(controller))
            .setNotificationListener(notificationListener)
            .setSmallIconResourceId(R.drawable.ic_notification)
            .build()
        // setMediaSessionToken takes the framework MediaSession.Token, which the compat token
        // holds as an untyped object.
        notificationManager.setMediaSessionToken(sessionToken.token as MediaSession.Token)
        // The notification shows no rewind or fast-forward buttons.
        notificationManager.setUseRewindAction(false)
        notificationManager.setUseFastForwardAction(false)
    }

    fun setPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    fun hide() {
        // With no player attached, the manager cancels the notification.
        notificationManager.setPlayer(null)
    }

    private class DescriptionAdapter(private val controller: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {
        override fun getCurrentContentTitle(player: Player): CharSequence =
            controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty()

        override fun createCurrentContentIntent(player: Player): PendingIntent? = controller.sessionActivity

        override fun getCurrentContentText(player: Player): CharSequence? =
            controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

        /**
         * The bitmap is returned directly, so the callback goes unused; null leaves the
         * notification without a large icon.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? =
            controller.metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
    }

    companion object {
        /**
         * A fixed id makes each update replace the same notification.
         */
        private const val NOTIFICATION_ID = 0xb339
        private const val CHANNEL_ID = "com.calteto.core.media.NOW_PLAYING"
    }
}
