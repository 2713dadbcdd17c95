// Stand-in for the ad SDK's AdSize (not served by the registry).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize i = new AdSize();
}
