package com.prince.vpnservice.config;

import android.content.Context;
import android.content.SharedPreferences;

import lib.text.codec.StringDecoder;

/** The settings that the screen and the tunnel share. */
public class VpnPrefs {

    private final SharedPreferences prefs;

    public VpnPrefs(Context context) {
        prefs = context.getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /** First run: the server choice starts at position 0, a random server. */
    public static void setDefaults(Context context) {
        new VpnPrefs(context).getPrefs().edit().putInt(StringDecoder.decode(-203398496581912L), 0).apply();
    }
}
