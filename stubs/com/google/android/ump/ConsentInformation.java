// Stand-in for UMP com.google.android.ump.ConsentInformation (README: UMP). The consent status is "not required":
// ads may be requested. Whether privacy options are required is the stand-in's own setting
// (privacyOptionsRequirementStatus, not required by default). An update request succeeds on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class ConsentInformation {
    ConsentInformation() {
    }

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    /** The stand-in's own setting: the status getPrivacyOptionsRequirementStatus answers. */
    public static volatile PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError formError);
    }

    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                         @NonNull OnConsentInfoUpdateSuccessListener onSuccess,
                                         @NonNull OnConsentInfoUpdateFailureListener onFailure) {
        // The parameters are ignored and onFailure is never called.
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        return true;
    }

    @NonNull
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }
}
