// Stand-in for the consent SDK's ConsentInformation (not served by the registry): consent is not required.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Whether a consent form is available. */
    boolean a();

    /** The consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
    int c();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);
}
