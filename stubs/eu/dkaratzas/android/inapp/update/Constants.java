// Stand-in for the in-app update library's constants (not served by the registry).
package eu.dkaratzas.android.inapp.update;

public class Constants {

    public enum UpdateMode {
        FLEXIBLE
    }
}
