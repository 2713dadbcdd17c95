/*
 * Robolectric tests of the tunnel's life cycle as the main screen shows it. Each test saves a
 * config whose one server points at a local port, then starts the screen. LaunchVpn and
 * VpnTunnelService are driven by hand, because Robolectric only records start and stop requests.
 * The tests cover a real connection with its running timer, a refused port, and a stored time that
 * is already past.
 */
package app.vpn.amtunnellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prince.vpnservice.LaunchVpn;
import com.prince.vpnservice.VpnTunnelService;
import com.prince.vpnservice.config.VpnPrefs;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import lib.text.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TunnelTest {

    /** Presses the start button; the system then starts LaunchVpn, and LaunchVpn the tunnel. */
    private static ServiceController<VpnTunnelService> pressStart(PrinceMainActivity activity) {
        activity.findViewById(R.id.activity_starterButtonMain).performClick();
        // Robolectric records the start request instead of running it, so the intent is taken from
        // the shadow application and its activity or service is built by hand.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(LaunchVpn.class, launch).setup();
        Intent tunnel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create marks the tunnel active; startCommand reports connecting and opens the socket on
        // a background thread.
        return Robolectric.buildService(VpnTunnelService.class, tunnel).create().startCommand(0, 1);
    }

    private static String text(PrinceMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertTunnelStopped() {
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(VpnTunnelService.class.getName(), stopped.getComponent().getClassName());
    }

    private static void assertDisconnected(PrinceMainActivity activity) throws Exception {
        // The spinner becoming enabled again shows that the screen has handled the service's
        // posted cleanup; only after that are the red text and the start label checked.
        Screen.waitFor(() -> activity.findViewById(R.id.serverSpinner).isEnabled());
        assertEquals(activity.getString(R.string.state_disconnected), text(activity, R.id.monsour_stats));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.monsour_stats)).getCurrentTextColor());
        assertEquals(StringDecoder.decode(-202857330702616L), text(activity, R.id.activity_starterButtonMain));
    }

    @Test
    public void connectShowsTimeThenDisconnects() throws Exception {
        // Binding to loopback with a backlog of 1 is enough, since the tunnel makes one
        // connection.
        try (ServerSocket remote = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Screen.save(Screen.config("1", "Local", "127.0.0.1:" + remote.getLocalPort()));
            PrinceMainActivity activity = Screen.start().get();
            ViewGroup banner = activity.findViewById(R.id.banner_container);
            View shownBanner = banner.getChildAt(0);

            ServiceController<VpnTunnelService> tunnel = pressStart(activity);
            // The timeout makes a tunnel that never connects fail the test instead of hanging it.
            remote.setSoTimeout(5000);
            try (Socket accepted = remote.accept()) {
                Screen.waitFor(() -> text(activity, R.id.monsour_stats).equals(activity.getString(R.string.state_connected)));
                assertEquals(Color.GREEN, ((TextView) activity.findViewById(R.id.monsour_stats)).getCurrentTextColor());
                assertEquals(StringDecoder.decode(-202788611225880L), text(activity, R.id.activity_starterButtonMain));
                assertFalse(activity.findViewById(R.id.serverSpinner).isEnabled());
                // The connected state must replace the banner view and not add a second one.
                assertNotSame("the connected state reloads the banner", shownBanner, banner.getChildAt(0));
                assertEquals("the old banner is taken away", 1, banner.getChildCount());

                // The first tick ran at connection time; idling the looper for 3 s runs it three
                // more times, and SystemClock advances with the looper, so the elapsed time reads
                // 00:00:03.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertEquals(StringDecoder.decode(-204201655466264L) + "00:00:03", text(activity, R.id.duration));

                // Pressing the button while connected asks for the service to stop; Robolectric
                // only records that request, so destroy is called by hand.
                activity.findViewById(R.id.activity_starterButtonMain).performClick();
                assertTunnelStopped();
                tunnel.destroy();
                assertDisconnected(activity);
            }
        }
    }

    @Test
    public void refusedRemoteEndsNotConnected() throws Exception {
        int port;
        // Binding a socket and then closing it yields a port with nothing listening, so the
        // tunnel's connect is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        Screen.save(Screen.config("1", "Local", "127.0.0.1:" + port));
        PrinceMainActivity activity = Screen.start().get();

        ServiceController<VpnTunnelService> tunnel = pressStart(activity);
        // open catches the refusal and posts stopSelf; no state is sent until onDestroy, so the
        // screen still shows connecting.
        Screen.waitFor(() -> shadowOf(tunnel.get()).isStoppedBySelf());
        assertEquals(activity.getString(R.string.state_connecting), text(activity, R.id.monsour_stats));
        tunnel.destroy();
        assertDisconnected(activity);
    }

    @Test
    public void expiryDisablesStartAndStopsTheTunnel() throws Exception {
        // A time one second in the past is stored under the key the test expects the screen to
        // check for expiry.
        new VpnPrefs(RuntimeEnvironment.getApplication()).getPrefs().edit()
                .putLong(StringDecoder.decode(-204987634481432L), System.currentTimeMillis() - 1000).apply();
        // A created service marks the tunnel active, so the screen starts up with a running tunnel
        // that it must stop.
        ServiceController<VpnTunnelService> tunnel = Robolectric.buildService(VpnTunnelService.class).create();

        PrinceMainActivity activity = Screen.start().get();
        Button start = activity.findViewById(R.id.activity_starterButtonMain);
        assertFalse(start.isEnabled());
        assertTunnelStopped();
        tunnel.destroy();
        Screen.waitFor(() -> activity.findViewById(R.id.serverSpinner).isEnabled());
        // The start button stays disabled after the tunnel ends, and no further activity start has
        // been requested.
        assertFalse(start.isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
