package com.prince.vpnservice.notification;

import android.content.Context;
import android.content.Intent;

import com.prince.vpnservice.VpnTunnelService;

public final class VpnNotifier {

    private VpnNotifier() {
    }

    /** Stops the tunnel; the service reports NOT CONNECTED as it ends. */
    public static void disconnect(Context context) {
        context.stopService(new Intent(context, VpnTunnelService.class));
    }
}
