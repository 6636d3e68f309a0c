// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics (README, Firebase: the served SDK
// needs a configured FirebaseApp, i.e. a google-services project, which this build has not). Events and consent are
// written to the Android log (tag "FA"), where a developer or a test can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    private FirebaseAnalytics() {
    }

    @NonNull
    public static FirebaseAnalytics getInstance(@NonNull Context context) {
        return instance;
    }

    public void setConsent(@NonNull Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
        Log.i("FA", "Setting consent: " + consent);
    }

    /**
     * Names and params are not validated here; the real SDK drops invalid events.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.i("FA", "Logging event: " + name + (params == null ? "" : ", params: " + params));
    }
}
