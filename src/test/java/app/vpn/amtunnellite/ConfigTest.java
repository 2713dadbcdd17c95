/*
 * Robolectric tests of the update menu item and of a saved server choice outliving the screen. The
 * update test first serves an equal version, then invalid text, then an HTTP error. Each of these
 * must give its own toast and leave no file saved. It then serves a newer config, which must be
 * written to the saved file and must restart the screen with a cleared task.
 */
package app.vpn.amtunnellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import lib.text.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static void update(PrinceMainActivity activity, String answer) {
        // The body is set before the menu press, because the press fetches the config from
        // Screen's local server.
        Screen.body = answer;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.miUpdate));
    }

    private static void waitForToast(long id) throws Exception {
        Screen.waitFor(() -> StringDecoder.decode(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateFromMenu() throws Exception {
        PrinceMainActivity activity = Screen.start().get();
        File saved = new File(activity.getFilesDir().getAbsolutePath() + StringDecoder.decode(-202496553449752L));

        // Version 1 equals the bundled config's version, so nothing newer is found.
        update(activity, Screen.config("1", "Same", "127.0.0.1:1"));
        waitForToast(-202578157828376L);
        update(activity, "not a config");
        waitForToast(-202324754757912L);
        // A null body makes the local server answer with status 500.
        update(activity, null);
        waitForToast(-202436423907608L);
        assertFalse(saved.exists());

        String newer = Screen.config("2", "Local", "127.0.0.1:1");
        // This security manager lets every permission through but throws on any exit the restart
        // attempts, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the restart's exit is blocked");
            }
        });
        try {
            update(activity, newer);
            Screen.waitFor(saved::exists);
        } finally {
            // It is removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
        assertEquals(newer, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrinceMainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The restarted screen reads the saved file rather than the asset, so only the single
        // server of version 2 appears.
        PrinceMainActivity restarted = Screen.start().get();
        Spinner servers = restarted.findViewById(R.id.serverSpinner);
        assertEquals(1, servers.getCount());
        assertEquals(StringDecoder.decode(-206039901468952L) + "2", ((TextView) restarted.findViewById(R.id.configVersion)).getText());
    }

    @Test
    public void savedPositionShowsOnNextStart() throws Exception {
        ActivityController<PrinceMainActivity> first = Screen.start();
        Spinner spinner = first.get().findViewById(R.id.serverSpinner);
        spinner.setSelection(2);
        // An always-true condition just drains the main looper, so the selection is handled before
        // the screen is torn down.
        Screen.waitFor(() -> true);
        first.pause().stop().destroy();
        assertEquals(2, (int) ((Spinner) Screen.start().get().findViewById(R.id.serverSpinner)).getSelectedItemPosition());
    }
}
