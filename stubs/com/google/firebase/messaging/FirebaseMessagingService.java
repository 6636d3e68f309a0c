// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService (README, Firebase:
// the served SDK needs a configured FirebaseApp). A message arrives as the real one does, as a started-service
// intent with action com.google.firebase.MESSAGING_EVENT whose extras are the message; it reaches onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        return null;
    }

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    /**
     * Never called in this stub; Firebase calls it on each new registration token.
     */
    public void onNewToken(@NonNull String token) {
    }
}
