// Stand-in for UMP com.google.android.ump.ConsentForm (README: UMP): only its dismissal listener is used.
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
