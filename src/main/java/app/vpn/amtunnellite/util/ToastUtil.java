/*
 * Static screen helpers: one shows a short toast, the other finishes every screen that shares this
 * activity's task affinity.
 */
package app.vpn.amtunnellite.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Closes every screen of the app's task. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
