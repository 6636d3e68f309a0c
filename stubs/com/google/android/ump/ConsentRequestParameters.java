// Stand-in for UMP com.google.android.ump.ConsentRequestParameters (README: UMP).
package com.google.android.ump;

import androidx.annotation.NonNull;

public final class ConsentRequestParameters {
    /**
     * Stored only; unlike UMP, this stub offers no isTagForUnderAgeOfConsent getter.
     */
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static final class Builder {
        private boolean tagForUnderAgeOfConsent;

        @NonNull
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        @NonNull
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent);
        }
    }
}
