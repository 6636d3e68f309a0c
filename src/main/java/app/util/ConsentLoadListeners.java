/*
 * Combines a success listener and a failure listener for consent-form loading into one object,
 * forwarding each callback unchanged to the matching delegate.
 */
package app.util;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

final class ConsentLoadListeners implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
	/**
	 * Both delegates are stored without null checks, so a null delegate fails only when its own
	 * callback fires, as a NullPointerException in the forwarding method.
	 */
	private final UserMessagingPlatform.OnConsentFormLoadSuccessListener loadSuccessListener;
	private final UserMessagingPlatform.OnConsentFormLoadFailureListener loadFailureListener;

	ConsentLoadListeners(final UserMessagingPlatform.OnConsentFormLoadSuccessListener loadSuccessListener, final UserMessagingPlatform.OnConsentFormLoadFailureListener loadFailureListener, final Object demoParams) {
		this.loadSuccessListener = loadSuccessListener;
		this.loadFailureListener = loadFailureListener;
	}

	@Override
	public final void onConsentFormLoadFailure(final FormError formError) {
		this.loadFailureListener.onConsentFormLoadFailure(formError);
	}

	@Override
	public final void onConsentFormLoadSuccess(final ConsentForm consentForm) {
		this.loadSuccessListener.onConsentFormLoadSuccess(consentForm);
	}
}
