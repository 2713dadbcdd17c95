// Stand-in for the in-app update library's update status (not served by the registry).
package eu.dkaratzas.android.inapp.update;

public class InAppUpdateStatus {
}
