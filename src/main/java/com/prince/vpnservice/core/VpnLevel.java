package com.prince.vpnservice.core;

/** The levels of the tunnel's state that the screen tells apart. */
public enum VpnLevel {
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_AUTH_FAILED,
    UNKNOWN_LEVEL
}
