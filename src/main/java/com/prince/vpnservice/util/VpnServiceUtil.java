package com.prince.vpnservice.util;

import com.prince.vpnservice.VpnTunnelService;
import com.prince.vpnservice.core.VpnLevel;
import com.prince.vpnservice.core.VpnManager;

public final class VpnServiceUtil {

    private VpnServiceUtil() {
    }

    /** With no tunnel running, a state left from an ended one is reset to NOT CONNECTED. */
    public static void initialize() {
        if (!VpnManager.isVpnActive()) {
            VpnManager.updateState(VpnTunnelService.STATE_NOT_CONNECTED, "", 0, VpnLevel.LEVEL_NOTCONNECTED);
        }
    }
}
