package app.vpn.amtunnellite.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lib.text.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's config: JSON whose file form is Base64 text. The file saved by an update (the files
 * folder's path plus a suffix) is read when present, else the bundled asset config.txt.
 */
public class AppConfig {

    private static final String NO_MESSAGE = StringDecoder.decode(-205872397744408L);

    private static String message = NO_MESSAGE;

    private final JSONObject config;

    public AppConfig(Context context) {
        File saved = new File(context.getFilesDir().getAbsolutePath() + StringDecoder.decode(-202496553449752L));
        try (InputStream in = saved.exists() ? new FileInputStream(saved) : context.getAssets().open("config.txt")) {
            config = new JSONObject(decode(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("config not readable", e);
        }
        message = config.optString("message", NO_MESSAGE);
    }

    /** The JSON text held by a config file's Base64 text. */
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public String getVersion() {
        return config.optString(StringDecoder.decode(-202475078613272L));
    }

    public JSONArray getServers() throws JSONException {
        return config.getJSONArray("servers");
    }

    /** The notice of the config loaded last, or the "no message" marker. */
    public static String getMessage() {
        return message;
    }
}
