package com.prince.vpnservice.config;

public final class VpnTimeCheck {

    private VpnTimeCheck() {
    }

    /** True once the stored time (ms since the epoch) has passed; 0 means none is stored. */
    public static boolean isExpired(long expiresAt) {
        return expiresAt != 0 && System.currentTimeMillis() >= expiresAt;
    }
}
