/*
 * Turns incoming push messages that carry a notification payload into a low-importance system
 * notification that opens the app's launch activity when tapped. On Android O and later the
 * channel is created on the first such message. The channel check goes through the platform
 * NotificationManager, and posting goes through NotificationManagerCompat. Every notification
 * reuses one fixed ID, so a newer message replaces the one still shown instead of stacking. A
 * token refresh is only logged.
 */
package com.calteto.core.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import res.DrawableIds

import ads.log.Logger

class MessagingService: FirebaseMessagingService() {
    /**
     * Both managers are resolved lazily from the application context, because the service's
     * context is not yet attached when its fields are initialised.
     */
    private val notificationManagerCompat by lazy { NotificationManagerCompat.from(this.applicationContext) }
    private val notificationManager by lazy {
        this.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager
    }

    companion object {
        private const val CHANNEL_ID = "com.calteto.core.notification.INTERACTION"
        private const val NOTIFICATION_ID = 45878
    }

    /**
     * getNotificationChannel exists only from API 26; needsInteractionChannel reads this only
     * after its SDK check passes, so the && short-circuits on older devices.
     */
    private val hasInteractionChannel
        get() = notificationManager.getNotificationChannel(CHANNEL_ID) != null
    private val needsInteractionChannel get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInteractionChannel

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createInteractionChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Interaction",
            NotificationManager.IMPORTANCE_LOW,
        )
        channel.description = "Notification interaction"
        notificationManager.createNotificationChannel(channel)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Only messages with a notification produce a notification; any other message is dropped
        // after the base handling.
        message.notification?.let {
            // Runs before posting, since on O and later a notification sent to a channel that does
            // not exist is not shown.
            if (needsInteractionChannel) createInteractionChannel()

            // If the package has no launcher activity, this is null and the notification is posted
            // with no tap action.
            val launchIntent = packageManager?.getLaunchIntentForPackage(packageName)
            val activity = launchIntent?.let {
                // Request code 0 with FLAG_UPDATE_CURRENT makes every message share the same
                // PendingIntent, which is updated rather than duplicated.
                PendingIntent.getActivity(
                    this,
                    0,
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }

            val notification = NotificationCompat
                .Builder(applicationContext, CHANNEL_ID)
                .setContentTitle(it.title)
                .setContentText(it.body)
                .setContentIntent(activity)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(DrawableIds.notificationIcon)
                .setAutoCancel(true)
                .build()

            // A refused post raises SecurityException, which is logged so the message is dropped
            // instead of crashing the service.
            try {
                notificationManagerCompat.notify(NOTIFICATION_ID, notification)
            } catch (e: SecurityException) {
                Logger.error("Error showing notification, message: ${e.message}")
            }
        }
    }

    override fun onNewToken(token: String) {
        Logger.debug("Firebase token received")
    }
}
