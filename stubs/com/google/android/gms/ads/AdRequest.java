// Stand-in for the ad SDK's AdRequest (ad services are not rebuilt here): no ad is ever filled.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
