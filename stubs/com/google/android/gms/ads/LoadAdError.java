// Stand-in for the ad SDK's LoadAdError (ad services are not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError {
}
