// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common): see README, Firebase. The default app is
// the one initializeApp made; getInstance throws until then, as the real one does without a configured app.
package com.google.firebase;

import android.content.Context;

import androidx.annotation.NonNull;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @NonNull
    public static synchronized FirebaseApp initializeApp(@NonNull Context context) {
        // Firebase gives null when it finds no google-services options; this always makes the app.
        if (defaultApp == null) defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    @NonNull
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    @NonNull
    public Context getApplicationContext() {
        return applicationContext;
    }
}
