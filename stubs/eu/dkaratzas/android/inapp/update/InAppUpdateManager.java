// Stand-in for the in-app update library (not served by the registry): the store reports no
// update, so the handler only hears a status. The settings the caller makes change nothing here.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class InAppUpdateManager {

    public interface e_2 {
        void s(int errorId, Throwable throwable);

        void t(b status);
    }

    private e_2 handler;

    public static InAppUpdateManager h(Activity activity, int requestCode) {
        return new InAppUpdateManager();
    }

    public void y(boolean value) {
    }

    public void u(a mode) {
    }

    public void F(boolean value) {
    }

    public void B(String text) {
    }

    public void A(String text) {
    }

    public void s(e_2 handler) {
        this.handler = handler;
    }

    /** Checks the store, which has no update. */
    public void p() {
        if (handler != null) {
            handler.t(new b());
        }
    }
}
