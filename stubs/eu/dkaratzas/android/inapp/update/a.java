// Stand-in for the in-app update library's update mode (not served by the registry).
package eu.dkaratzas.android.inapp.update;

public enum a {
    FLEXIBLE
}
