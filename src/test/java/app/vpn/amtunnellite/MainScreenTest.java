package app.vpn.amtunnellite;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.text.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Starts the app from the bundled config and prints what the main screen shows. */
    @Test
    public void startShowsBundledServersAndVersion() throws Exception {
        PrinceMainActivity activity = Screen.start().get();
        Spinner spinner = activity.findViewById(R.id.serverSpinner);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            shown.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        String button = ((Button) activity.findViewById(R.id.activity_starterButtonMain)).getText().toString();
        String status = ((TextView) activity.findViewById(R.id.monsour_stats)).getText().toString();
        String version = ((TextView) activity.findViewById(R.id.configVersion)).getText().toString();
        System.out.println("Servers: " + shown + "\nButton: " + button + "\nStatus: " + status + "\nVersion: " + version);

        assertEquals(List.of("Germany", "Netherlands", "United States"), shown);
        assertEquals(StringDecoder.decode(-206039901468952L) + "1", version);

        // No consent form can be had here, so every load fails: the retries come to an end.
        activity.loadConsentForm();
    }
}
