// Stand-in for the ad SDK's LoadAdError (not served by the registry).
package com.google.android.gms.ads;

public class LoadAdError {
}
