/*
 * Failure listener for consent-form loading that only writes the error's message to the Android
 * error log.
 */
package app.util;

import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentLoadFailureLogger implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
	@Override
	public final void onConsentFormLoadFailure(final FormError formError) {
		Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + formError.getMessage());
	}
}
