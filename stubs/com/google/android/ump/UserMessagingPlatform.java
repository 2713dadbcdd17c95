// Stand-in for the consent SDK's entry point (not served by the registry): consent is not
// required and no form is available, so no form is ever shown.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public boolean isConsentFormAvailable() {
                return false;
            }

            @Override
            public int getConsentStatus() {
                return ConsentStatus.NOT_REQUIRED;
            }

            @Override
            public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
                success.onConsentInfoUpdateSuccess();
            }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        failure.onConsentFormLoadFailure(new FormError());
    }
}
