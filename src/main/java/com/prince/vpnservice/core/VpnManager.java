/*
 * Process-wide static hub for the tunnel's state. The tunnel service pushes states through
 * updateState, which records the last state and calls each registered listener at once on the
 * caller's thread. The active flag is set separately, with setVpnActive.
 */
package com.prince.vpnservice.core;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/** The tunnel's state: whether it is active, its last state, and who is told of changes. */
public final class VpnManager {

    public interface VpnStateListener {
        void onVpnStateChanged(String state, String message, int localizedResId, VpnLevel level, Intent intent);
    }

    /**
     * The copy-on-write list lets a listener add or remove itself during a notification without
     * breaking the loop, because iteration runs over a snapshot.
     */
    private static final CopyOnWriteArrayList<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile String lastState;
    private static volatile boolean active;

    private VpnManager() {
    }

    /** Adds a listener; one already held is not added again. */
    public static void addStateListener(VpnStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeStateListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public static void updateState(String state, String message, int localizedResId, VpnLevel level) {
        lastState = state;
        for (VpnStateListener listener : listeners) {
            // Listeners always receive a null intent from this path.
            listener.onVpnStateChanged(state, message, localizedResId, level, null);
        }
    }

    public static String getLastState() {
        return lastState;
    }

    public static boolean isVpnActive() {
        return active;
    }

    public static void setVpnActive(boolean vpnActive) {
        active = vpnActive;
    }
}
