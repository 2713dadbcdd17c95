package com.prince.vpnservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prince.vpnservice.config.VpnPrefs;
import com.prince.vpnservice.core.VpnLevel;
import com.prince.vpnservice.core.VpnManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

import lib.text.codec.StringDecoder;

/**
 * The program's stand-in for a VPN engine: it routes no device traffic. It opens a TCP connection
 * to the chosen remote (host:port) and keeps it, reports connecting, connected and not connected
 * through VpnManager, and broadcasts the elapsed time each second while connected. The tunnel is
 * active while the service exists.
 */
public class VpnTunnelService extends Service {

    public static final String STATE_NOT_CONNECTED = "NOTCONNECTED";

    private final Handler main = new Handler(Looper.getMainLooper());
    private Socket socket;
    private long connectedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
            sendBroadcast(new Intent(StringDecoder.decode(-202724186716440L)).setPackage(getPackageName())
                    .putExtra(StringDecoder.decode(-204197360498968L), String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
            main.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        VpnManager.setVpnActive(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (socket == null) {
            String remote = new VpnPrefs(this).getPrefs().getString(StringDecoder.decode(-205262512388376L), "");
            Socket tunnel = new Socket();
            socket = tunnel;
            VpnManager.updateState(StringDecoder.decode(-205052058990872L), remote, 0, VpnLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            new Thread(() -> open(tunnel, remote)).start();
        }
        return START_NOT_STICKY;
    }

    private void open(Socket tunnel, String remote) {
        try {
            int colon = remote.lastIndexOf(':');
            tunnel.connect(new InetSocketAddress(remote.substring(0, colon), Integer.parseInt(remote.substring(colon + 1))), 10000);
            main.post(() -> {
                if (!tunnel.isClosed()) {
                    connectedAt = SystemClock.elapsedRealtime();
                    VpnManager.updateState(StringDecoder.decode(-204837310626072L), remote, 0, VpnLevel.LEVEL_CONNECTED);
                    tick.run();
                }
            });
        } catch (Exception e) {
            main.post(this::stopSelf);
        }
    }

    @Override
    public void onDestroy() {
        main.removeCallbacks(tick);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        VpnManager.updateState(STATE_NOT_CONNECTED, "", 0, VpnLevel.LEVEL_NOTCONNECTED);
        // Listeners post their screen updates; the tunnel counts as active until those have run,
        // then the screen is told to refresh.
        main.post(() -> {
            VpnManager.setVpnActive(false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(StringDecoder.decode(-204038446709016L)));
        });
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
