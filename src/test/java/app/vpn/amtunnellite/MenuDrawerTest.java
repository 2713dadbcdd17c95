/*
 * Robolectric tests of the main screen's back and exit dialogs, its two local broadcast receivers
 * and the home button's drawer toggle.
 */
package app.vpn.amtunnellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prince.vpnservice.core.VpnManager;

import lib.text.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuDrawerTest {

    /**
     * Drawer slides run as a scroll animation; calling computeScroll on each looper step advances
     * it, so isDrawerOpen eventually reports the final state.
     */
    private static void waitForDrawer(DrawerLayout drawer, int gravity, boolean open) throws Exception {
        Screen.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(gravity) == open;
        });
    }

    @Test
    public void exitDialogGoesHomeOrExits() throws Exception {
        PrinceMainActivity activity = Screen.start().get();
        // Back opens a dialog whose message is the thanks string instead of leaving the screen.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.thanks), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button starts another activity, carrying the action and category that the
        // test checks, and leaves this one running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.waitFor(() -> true);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StringDecoder.decode(-204283259844888L), home.getAction());
        assertTrue(home.hasCategory(StringDecoder.decode(-204330504485144L)));
        assertFalse(activity.isFinishing());

        // The exit menu item opens a dialog whose positive button finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.miExit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localBroadcastsRefreshAndOpenTheEndDrawer() throws Exception {
        PrinceMainActivity activity = Screen.start().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // The flag is forced on so that the refresh broadcast finds a running tunnel and disables
        // the server spinner; VpnManager is static and shared, so finally turns it off again for
        // later tests.
        VpnManager.setVpnActive(true);
        try {
            broadcasts.sendBroadcast(new Intent(StringDecoder.decode(-204038446709016L)));
            Screen.waitFor(() -> !activity.findViewById(R.id.serverSpinner).isEnabled());
        } finally {
            VpnManager.setVpnActive(false);
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // A second local broadcast must open the drawer at the end edge.
        broadcasts.sendBroadcast(new Intent(StringDecoder.decode(-204412108863768L)));
        waitForDrawer(drawer, GravityCompat.END, true);
    }

    @Test
    public void homeButtonTogglesTheDrawer() throws Exception {
        PrinceMainActivity activity = Screen.start().get();
        // DrawerHelper.setup turns on the up arrow that the toggle uses.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The home item is consumed as a drawer toggle: the first press opens the start drawer and
        // the second closes it.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        waitForDrawer(drawer, GravityCompat.START, true);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitForDrawer(drawer, GravityCompat.START, false);
    }
}
