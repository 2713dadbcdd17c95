/*
 * Gates the tunnel behind the system's VPN consent. Only an intent carrying the expected action
 * gets past the first check. VpnService.prepare returns null when consent already exists, and in
 * that case the result path runs at once.
 */
package com.prince.vpnservice;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import lib.text.codec.StringDecoder;

/** Asks for the VPN permission, starts the tunnel service once it is granted, and finishes. */
public class LaunchVpn extends Activity {

    private static final int REQUEST_VPN = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!StringDecoder.decode(-204571022653720L).equals(getIntent().getAction())) {
            finish();
            return;
        }
        Intent permission = VpnService.prepare(this);
        if (permission == null) {
            // Calling onActivityResult directly reuses the one path that starts the service and
            // then finishes.
            onActivityResult(REQUEST_VPN, RESULT_OK, null);
        } else {
            startActivityForResult(permission, REQUEST_VPN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VPN && resultCode == RESULT_OK) {
            startService(new Intent(this, VpnTunnelService.class));
        }
        // The activity finishes whether or not consent was given, so it never stays on screen.
        finish();
    }
}
