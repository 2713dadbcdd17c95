package app.vpn.amtunnellite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;


import app.vpn.amtunnellite.util.Urls;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import lib.text.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the main screen as the system does, with its config server on this machine. */
final class Screen {

    static final AtomicInteger served = new AtomicInteger();
    /** What the config server answers; null gives an HTTP error. */
    static volatile String body;
    private static HttpServer server;

    private Screen() {
    }

    /** A config file's text: version, then server name and remote pairs. */
    static String config(String version, String... namesAndRemotes) throws Exception {
        JSONArray servers = new JSONArray();
        for (int i = 0; i < namesAndRemotes.length; i += 2) {
            servers.put(new JSONObject().put(StringDecoder.decode(-206112915912984L), namesAndRemotes[i])
                    .put(StringDecoder.decode(-205889577613592L), namesAndRemotes[i + 1]));
        }
        JSONObject json = new JSONObject().put(StringDecoder.decode(-202475078613272L), version).put("servers", servers);
        return Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /** Saves a config as an update does. */
    static void save(String config) throws Exception {
        try (OutputStream out = new FileOutputStream(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath()
                + StringDecoder.decode(-202496553449752L))) {
            out.write(config.getBytes("UTF-8"));
        }
    }

    /** Starts the screen and waits for its silent config check, which finds nothing newer. */
    static ActivityController<PrinceMainActivity> start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
                exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
                served.incrementAndGet();
            });
            server.start();
        }
        Urls.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        body = config("0");
        int before = served.get();
        ActivityController<PrinceMainActivity> controller = Robolectric.buildActivity(PrinceMainActivity.class).setup();
        waitFor(() -> served.get() > before);
        Thread.sleep(200); // the answer reaches the screen through the main looper
        waitFor(() -> true);
        return controller;
    }

    /** Runs the main looper, in bounded steps of 20 ms, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
