/*
 * Runs the main screen of the VPN client. It builds the server picker and start button, starts or
 * stops the tunnel through LaunchVpn and VpnNotifier, and mirrors VpnManager state callbacks into
 * the status text and button. Preferences from VpnPrefs carry the chosen server, the last
 * interstitial time and other values between the spinner, the connect path and the ad code. On
 * create it fetches a remote config, saving it and restarting the process when its version is
 * newer, and starts the in-app update check and the UMP consent flow. State callbacks arrive only
 * between onResume and onPause, and local broadcasts drive refreshes and drawer opening.
 */
package app.vpn.amtunnellite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.vpn.amtunnellite.activities.BaseActivity;
import app.vpn.amtunnellite.adapters.ServerAdapter;
import app.vpn.amtunnellite.util.AppConfig;
import app.vpn.amtunnellite.util.ToastUtil;
import app.vpn.amtunnellite.util.Urls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.prince.vpnservice.LaunchVpn;
import com.prince.vpnservice.config.VpnPrefs;
import com.prince.vpnservice.config.VpnTimeCheck;
import com.prince.vpnservice.core.VpnLevel;
import com.prince.vpnservice.core.VpnManager;
import com.prince.vpnservice.notification.VpnNotifier;
import com.prince.vpnservice.util.VpnServiceUtil;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import lib.text.codec.StringDecoder;

import org.json.JSONObject;

/**
 * The activity is its own listener for the start button, drawer, checkboxes, VPN state and in-app
 * updates, so all these callbacks share the fields below and touch views that exist only after
 * setupUi has run.
 */
public class PrinceMainActivity extends BaseActivity implements View.OnClickListener, DrawerLayout.DrawerListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, VpnManager.VpnStateListener, InAppUpdateManager.InAppUpdateHandler {

    /**
     * Created in onCreate with no explicit looper, so it is bound to the main thread and lets VPN
     * state callbacks, which may come from another thread, update views.
     */
    private Handler handler;
    private ServerAdapter serverAdapter;
    /**
     * Backing list of the spinner adapter; it is changed in place, so the adapter has to be
     * notified after each change.
     */
    private ArrayList<JSONObject> servers;
    /**
     * Acces sharedPref
     */
    private VpnPrefs vpnPrefs;

    /**
     * UI : DrawerHelper = Manage nav drawer func
     */
    private DrawerHelper drawerHelper;
    /**
     * Supplies the drawer toggle, which may be null; every use below checks for null first.
     */
    private ModuleHost moduleHost;

    /**
     * The same preferences object that VpnPrefs exposes, so values written here are the ones read
     * back through VpnPrefs.
     */
    private SharedPreferences settings;
    private AppConfig appSettings;
    /**
     * A separate preferences file that here holds only the first-run flag.
     */
    private SharedPreferences appPrefs;

    /**
     * UI : managed components
     */
    private Spinner serverSpinner;
    /**
     * Its label and enabled state are set from several places: connect, the state callback and
     * updateStartButton.
     */
    private Button starterButton;
    private TextView configVersionText;
    private TextView statusText;
    /**
     * Looked up at the end of onCreate, after setupUi has set the content view, and written only
     * by stateReceiver.
     */
    private TextView durationText;

    /**
     * Consimtamant reclame
     * UMP SDK
     */
    private ConsentInformation consentInfo;
    private ConsentForm consentForm;
    /**
     * Counts failed consent form loads for the life of the activity; it is never reset, so retries
     * stop for good after the third failure.
     */
    private int consentFormLoadFailures;

    /**
     * Manual sau auto
     */
    private boolean manualUpdate;

    /**
     * Reclame : Banner, Interstitial
     */
    private AdView bannerAd;
    /**
     * Holds the last loaded interstitial, or null after a failed load.
     */
    private InterstitialAd interstitialAd;


    /**
     * Receptionare durata conexiune
     */

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is registered only once the tunnel reports connected and is
            // unregistered on disconnect, so durationText is set by then; the text is a fixed
            // prefix followed by a string extra from the broadcast.
            durationText.setText(StringDecoder.decode(-204201655466264L) + intent.getExtras().getString(StringDecoder.decode(-204197360498968L)));
        }
    };

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions arrive as local broadcasts registered in onCreate; a broadcast with no
            // action is ignored.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The isFinishing checks skip work on the views of an activity that is closing; the
            // second action opens the drawer on the end side only when it is not already open.
            if (action.equals(StringDecoder.decode(-204038446709016L)) && !isFinishing()) {
                refreshState();
            } else if (action.equals(StringDecoder.decode(-204412108863768L)) && drawerHelper != null && !isFinishing()) {
                DrawerLayout drawer = drawerHelper.getDrawerLayout();
                if (!drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        }

    };

    static {
        StringDecoder.decode(-207461535643928L);
        StringDecoder.decode(-207508780284184L);
    }

    /**
     * Apelata inainte de pornirea VPN
     */
    private void beforeVpnStart() {

    }

    /**
     * Apelata dupa oprirea VPN
     */
    private void afterVpnStop() {

    }

    /**
     * Both strings are split by the same separator and the parts are compared as text up to the
     * first difference, and then that one part is compared as an integer. If one list runs out
     * first, the longer list counts as newer: 1,2,0 beats 1,2, but 1,2 does not beat 1,2,0. Equal
     * lists give false.
     */
    private boolean isNewerVersion(String remoteVersion, String currentVersion) {

        // Impartire versiune
        String[] remoteParts = remoteVersion.split(StringDecoder.decode(-204652627032344L));
        String[] currentParts = currentVersion.split(StringDecoder.decode(-204665511934232L));

        // Cautare  diferenta versiuni
        int index = 0;
        for (; index < remoteParts.length && index < currentParts.length; index++) {
            if (!remoteParts[index].equals(currentParts[index])) {
                break;
            }
        }
        // Comparare numerica a primei parti diferite
        if (index < remoteParts.length && index < currentParts.length) {
            int diff = Integer.valueOf(remoteParts[index]).compareTo(Integer.valueOf(currentParts[index]));
            return Integer.signum(diff) > 0;
        } else {
            // Daca s-a ajuns la sfarsit, versiunea cu mai multe parti e mai mare
            return Integer.signum(remoteParts.length - currentParts.length) > 0;
        }
    }

    /**
     * Initializare UI
     */
    private void setupUi() {

        // setContentView must run first, because drawerHelper.setup and every findViewById below
        // depend on this layout.
        setContentView(R.layout.activity_main_drawer);

        drawerHelper.setup(this);

        starterButton = findViewById(R.id.activity_starterButtonMain);
        configVersionText = findViewById(R.id.configVersion);
        statusText = findViewById(R.id.monsour_stats);
        serverSpinner = findViewById(R.id.serverSpinner);
        servers = new ArrayList<>();
        serverAdapter = new ServerAdapter(this, R.id.serverSpinner, servers);
        serverSpinner.setAdapter(serverAdapter);
        // The saved position is read under the same key the listener writes, so the selection
        // survives restarts.
        serverSpinner.setSelection(settings.getInt(StringDecoder.decode(-203398496581912L), 0));
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    settings.edit().putInt(StringDecoder.decode(-203398496581912L), position).apply();
                }
                //Salvare server selectat
                catch (Exception ignored) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The list is filled only after the adapter is attached, so the spinner shows the entries
        // as they are added.
        loadServerList();

        // The startup check stays quiet: with manualUpdate false, an up-to-date config shows no
        // toast.
        manualUpdate = false;
        fetchRemoteConfig();

        // These fixed values are written on every start, after the config request has only been
        // queued, so they do not wait for its result.
        settings.edit().putBoolean(StringDecoder.decode(-206516642838808L), true).apply();
        settings.edit().putInt(StringDecoder.decode(-205773613496600L), 4).apply();

        starterButton.setOnClickListener(this);

        // The notice dialog appears only when the config message differs from one fixed decoded
        // value.
        if (!AppConfig.getMessage().equals(StringDecoder.decode(-205872397744408L))) {
            showNoticeDialog();
        }

        loadBannerAd();

        // 530 is the request code that onRequestPermissionsResult matches. Flexible mode lets the
        // user keep using the app while the update downloads.
        InAppUpdateManager manager = InAppUpdateManager.Builder(this, 530);
        manager.resumeUpdates(true);
        manager.mode(Constants.UpdateMode.FLEXIBLE);
        manager.useCustomNotification(false);
        manager.snackBarMessage(StringDecoder.decode(-205825153104152L));
        manager.snackBarAction(StringDecoder.decode(-205704894019864L));
        manager.handler(this);
        manager.checkForAppUpdate();

        // Consimtamant reclame
        requestConsent();

    }

    /**
     * Do a refresh of the Ui elements
     */
    private void refreshState() {
        boolean active = VpnManager.isVpnActive();

        // The server cannot be changed while the tunnel is active.
        serverSpinner.setEnabled(!active);

        configVersionText.setText(StringDecoder.decode(-206039901468952L) + appSettings.getVersion());

        updateStartButton(starterButton, this);
    }

    /**
     * This will load an interstitial ad
     */
    private void loadInterstitialAd() {
        // Reclama fullscreen
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is shown as soon as it loads. The load time is stored under the key that connect
        // and the state callback read, which limits loads to one per minute.
        InterstitialAd.load(this, getString(R.string.admob_inter_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd _interstitialAd) {
                interstitialAd = _interstitialAd;

                interstitialAd.show(PrinceMainActivity.this);

                settings.edit().putLong(StringDecoder.decode(-203286827432216L), System.currentTimeMillis()).apply();
            }
        });
    }

    private void loadServerList() {
        try {
            // Clearing first lets this run again without duplicating entries.
            if (servers.size() > 0) {
                servers.clear();
                serverAdapter.notifyDataSetChanged();
            }
            // A JSON error stops the loop partway and shows a toast with the exception.
            for (int n = 0; n < appSettings.getServers().length(); n++) {
                JSONObject objServer = appSettings.getServers().getJSONObject(n);
                servers.add(objServer);
                serverAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            ToastUtil.show(getApplicationContext(), StringDecoder.decode(-205369886570776L) + e);
        }

    }

    /**
     * Salvare server selectat
     */
    private void saveSelectedServer() {

        try {
            // Position 0 picks a random index from 0 to the server count minus one, which can be 0
            // itself. An empty server array makes nextInt throw, and the catch turns that into a
            // toast.
            int position = serverSpinner.getSelectedItemPosition() == 0 ? new Random().nextInt(appSettings.getServers().length()) : serverSpinner.getSelectedItemPosition();

            String country = appSettings.getServers().getJSONObject(position).getString(StringDecoder.decode(-206112915912984L));

            String remote = appSettings.getServers().getJSONObject(position).getString(StringDecoder.decode(-205889577613592L));

            // When the remote value contains the separator, it is split and one piece is stored at
            // random; three pieces give an index from 0 to 2. Otherwise the value is stored whole.
            SharedPreferences.Editor editor = ((!remote.contains(StringDecoder.decode(-205966887024920L))) ?
                    settings.edit().putString(StringDecoder.decode(-205262512388376L), remote)
                    : settings.edit().putString(StringDecoder.decode(-205262512388376L), remote.split(StringDecoder.decode(-205966887024920L))[new Random().nextInt(remote.split(StringDecoder.decode(-205966887024920L)).length)]));
            editor.apply();

            // These values are written along with the chosen server each time before connecting,
            // with the country written last.
            settings.edit().putString(StringDecoder.decode(-205219562715416L), StringDecoder.decode(-205322641930520L)).apply();
            settings.edit().putBoolean(StringDecoder.decode(-205292577159448L), true).apply();
            settings.edit().putInt(StringDecoder.decode(-205082123761944L), 4).apply();

            settings.edit().putString(StringDecoder.decode(-205129368402200L), country).apply();

        } catch (Exception e) {
            ToastUtil.show(getApplicationContext(), StringDecoder.decode(-205537390295320L) + e);
        }
    }

    /**
     * Each call makes a new AdView and replaces whatever the container held, so repeated calls
     * from onResume and the state callback still leave one banner.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);

        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getString(R.string.admob_banner_id));

        RelativeLayout adContainerView = findViewById(R.id.banner_container);
        adContainerView.setGravity(Gravity.CENTER);
        adContainerView.removeAllViews();
        adContainerView.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Restart the app
     */
    private void restartApp() {
        // makeRestartActivityTask clears the task and starts the launcher activity. Exiting the
        // process afterwards makes that launch begin in a fresh process instead of the current
        // one.
        Context context = PrinceApp.getContext();
        context.startActivity(Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent()));
        Runtime.getRuntime().exit(0);
    }

    /**
     * dialog iesire
     */
    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PrinceMainActivity.this);
        builder.setCancelable(true);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.thanks);
        // The positive button leaves through ToastUtil.exitApp. The negative button starts a
        // new-task activity from a fixed action and category without finishing this one.
        builder.setPositiveButton(StringDecoder.decode(-208423608318232L), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.exitApp(PrinceMainActivity.this);
            }
        });
        builder.setNegativeButton(StringDecoder.decode(-208359183808792L), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int i) {

                Intent intent = new Intent(StringDecoder.decode(-204283259844888L));
                intent.addCategory(StringDecoder.decode(-204330504485144L));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        builder.show();

    }

    /**
     * dialog alerta la deschiderea aplicatiei
     */
    private void showNoticeDialog() {

        // Shows the config message from AppConfig; the negative button has a null listener and
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(PrinceMainActivity.this);
        builder.setTitle(StringDecoder.decode(-206069966240024L));
        builder.setMessage(AppConfig.getMessage());
        builder.setIcon(R.drawable.ic_app_icon);

        builder.setNegativeButton(StringDecoder.decode(-206035606501656L), null);
        builder.show();

    }

    /**
     * Conectare sau deconectare VPN
     *
     * @param activity activitatea curenta
     */
    public void connect(Activity activity) {

        // An interstitial loads at most once per minute. With a stored time t, a press at t+30000
        // ms skips the load and one at t+60000 ms or later loads; 0 means none has loaded yet. The
        // time is stored only when an ad loads, so a failed load does not start the wait.
        Long interTS = settings.getLong(StringDecoder.decode(-203286827432216L), 0L);
        {

            if (interTS == 0L || System.currentTimeMillis() >= interTS + 60 * 1000) {
                loadInterstitialAd();
            }

        }

        // Toggles on VpnManager's current state: an active tunnel is stopped through the notifier,
        // otherwise LaunchVpn starts with a fixed action. The labels set here are provisional,
        // since onVpnStateChanged overwrites them.
        if (VpnManager.isVpnActive()) {
            starterButton.setText(StringDecoder.decode(-204738526378264L));
            VpnNotifier.disconnect(activity);
            afterVpnStop();
        } else {
            beforeVpnStart();

            Intent startIntent = new Intent(activity, LaunchVpn.class);
            startIntent.setAction(StringDecoder.decode(-204571022653720L));
            activity.startActivity(startIntent);
            drawerHelper.onVpnLaunched();
            starterButton.setText(StringDecoder.decode(-204601087424792L));
        }

    }


    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onVpnStateChanged(String state, String message, int localizedResId, VpnLevel level, Intent intent) {

        // refreshState and every view update run on the main thread through the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {

                refreshState();

                // The first five levels are handled only while VpnManager reports active; the
                // no-network and auth-failed levels below update the views either way.
                if (VpnManager.isVpnActive()) {
                    if (level.equals(VpnLevel.LEVEL_CONNECTED)) {
                        statusText.setText(R.string.state_connected);
                        statusText.setTextColor(Color.GREEN);
                        starterButton.setText(StringDecoder.decode(-202788611225880L));

                        try {
                            // Duration broadcasts are received only from the connected level on;
                            // the catch keeps a failed registration from breaking the callback.
                            registerReceiver(stateReceiver, new IntentFilter(StringDecoder.decode(-202724186716440L)));
                        } catch (Exception ignored) {
                        }
                    }
                    if (level.equals(VpnLevel.LEVEL_NOTCONNECTED)) {
                        statusText.setText(R.string.state_disconnected);
                        statusText.setTextColor(Color.RED);
                        starterButton.setText(StringDecoder.decode(-202857330702616L));
                        try {
                            // unregisterReceiver throws IllegalArgumentException when the receiver
                            // is not registered, for example on a disconnect before any connect;
                            // the catch absorbs it.
                            unregisterReceiver(stateReceiver);
                        } catch (Exception ignored) {
                        }

                    }

                    if (level.equals(VpnLevel.LEVEL_CONNECTING_SERVER_REPLIED)) {
                        statusText.setText(R.string.state_auth);
                        statusText.setTextColor(Color.RED);
                        starterButton.setText(StringDecoder.decode(-202797201160472L));
                    }
                    if (level.equals(VpnLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)) {
                        statusText.setText(R.string.state_connecting);
                        statusText.setTextColor(Color.RED);
                        starterButton.setText(StringDecoder.decode(-202629697435928L));
                    }

                    if (level.equals(VpnLevel.UNKNOWN_LEVEL)) {
                        statusText.setText(R.string.state_disconnected);
                        statusText.setTextColor(Color.RED);
                        starterButton.setText(StringDecoder.decode(-202651172272408L));

                        try {
                            unregisterReceiver(stateReceiver);
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (level.equals(VpnLevel.LEVEL_NONETWORK)) {
                    statusText.setText(R.string.state_nonetwork);
                    statusText.setTextColor(Color.RED);
                    starterButton.setText(StringDecoder.decode(-202591042730264L));
                }

                if (level.equals(VpnLevel.LEVEL_AUTH_FAILED)) {
                    statusText.setText(R.string.state_auth_failed);
                    statusText.setTextColor(Color.RED);
                    starterButton.setText(StringDecoder.decode(-202698416912664L));
                }

            }
        });

        // The hash is checked first and equals() confirms it, so a hash collision cannot match the
        // wrong state. If the state string changes, the constant -1983162448 must change with it.
        int hs = -1;
        switch (state.hashCode()) {
            case -1983162448:
                if (state.equals(StringDecoder.decode(-204837310626072L))) {
                    hs = 0;
                    break;
                }

        }
        // One matching state string reloads the banner on the UI thread and, under the same
        // one-minute rule as connect, loads an interstitial.
        switch (hs) {
            case 0:

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();

                        Long interTS = settings.getLong(StringDecoder.decode(-203286827432216L), 0L);
                        if (interTS == 0L || System.currentTimeMillis() >= interTS + 60 * 1000) {
                            loadInterstitialAd();
                        }
                    }
                });
                break;
        }

    }

    public void fetchRemoteConfig() {
        StringRequest stringRequest = new StringRequest(Urls.configUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The text substitutions run before decoding, and it is this
                            // substituted text, not the decoded JSON, that gets saved.
                            response = response.replace(StringDecoder.decode(-203209518020888L), StringDecoder.decode(-203235287824664L)).replace(StringDecoder.decode(-203222402922776L), StringDecoder.decode(-202492258482456L));

                            JSONObject remoteConfig = new JSONObject(AppConfig.decode(response));

                            // The target file sits in the app's private files directory under a
                            // fixed name suffix.
                            File updatedConfig = new File(getApplicationContext().getFilesDir().getAbsolutePath() + StringDecoder.decode(-202496553449752L));

                            // Only a strictly newer version is saved; an equal or older one leaves
                            // the current config in place.
                            if (isNewerVersion(remoteConfig.getString(StringDecoder.decode(-202475078613272L)), appSettings.getVersion())) {

                                // try-with-resources closes the stream before restartApp ends the
                                // process, so the written bytes reach the file first.
                                try (OutputStream outputStream = new FileOutputStream(updatedConfig)) {
                                    outputStream.write(response.getBytes());
                                    outputStream.flush();
                                }

                                restartApp();

                            } else if (manualUpdate) {
                                ToastUtil.show(getApplicationContext(), StringDecoder.decode(-202578157828376L));
                            }

                        } catch (Exception e) {
                            // Any failure in decoding, parsing, comparing or writing lands here
                            // with a generic toast; network failures go to the error listener
                            // instead.
                            ToastUtil.show(getApplicationContext(), StringDecoder.decode(-202324754757912L));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(getApplicationContext(), StringDecoder.decode(-202436423907608L));
                    }
                }
        );
        // Each call builds a new request queue for this single request.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = vpnPrefs.getPrefs().edit();

        editor.apply();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SharedPreferences.Editor editor = vpnPrefs.getPrefs().edit();

        editor.apply();
        refreshState();
    }


    @Override
    public void onClick(View view) {
        // Only the start button is handled, and the server choice is written to settings before
        // connect starts the launch activity.
        if (view.getId() == R.id.activity_starterButtonMain) {
            saveSelectedServer();
            connect(this);
        }
    }

    /**
     * Transmite schimbarea de configuratie catre toggle
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle in step with configuration changes such as rotation.
        if (moduleHost.getToggle() != null) moduleHost.getToggle().onConfigurationChanged(newConfig);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        vpnPrefs = new VpnPrefs(this);
        drawerHelper = new DrawerHelper(this);
        moduleHost = new ModuleHost(this);

        settings = vpnPrefs.getPrefs();
        appSettings = new AppConfig(this);

        // Installed before setupUi, so crashes on any thread during UI setup, ad loading or config
        // handling reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        appPrefs = getSharedPreferences(StringDecoder.decode(-202707006847256L), 0);

        // La prima rulare
        boolean firstRun = appPrefs.getBoolean(StringDecoder.decode(-206224585062680L), true);


        // The flag is cleared before the defaults are applied, so defaults are written once per
        // install and not on every launch.
        if (firstRun) {

            SharedPreferences.Editor prefsEditor = appPrefs.edit();
            prefsEditor.putBoolean(StringDecoder.decode(-206224585062680L), false);
            prefsEditor.apply();

            VpnPrefs.setDefaults(this);
        }

        // setupUi needs settings, appSettings and drawerHelper, so they are all built above before
        // this call.
        setupUi();

        VpnServiceUtil.initialize();

        IntentFilter updateFilter = new IntentFilter();

        updateFilter.addAction(StringDecoder.decode(-204038446709016L));

        updateFilter.addAction(StringDecoder.decode(-204412108863768L));

        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, updateFilter);

        // Sets the initial spinner and button states before any state callback arrives.
        refreshState();

        durationText = findViewById(R.id.duration);

    }

    /**
     * Meniu optiuni
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        drawerHelper.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        try {
            // Registered on connect; not registered if the VPN never connected.
            unregisterReceiver(stateReceiver);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }


    @Override
    public void onDrawerOpened(View drawerView) {
    }

    /**
     * Meniu optiuni
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance, for example for the drawer icon; an item it handles
        // returns before the menu actions below.
        if (moduleHost.getToggle() != null) {
            boolean handled = moduleHost.getToggle().onOptionsItemSelected(item);
            if (handled) {
                return true;
            }
        }

        switch (item.getItemId()) {

            case R.id.miExit:
                showExitDialog();
                break;
            case R.id.miUpdate:
                // Marks the check as manual so that an up-to-date result still shows a toast.
                manualUpdate = true;
                fetchRemoteConfig();
                break;
            case R.id.miTg:
                startActivity(new Intent(StringDecoder.decode(-208496622762264L), Uri.parse(Urls.telegramUrl)));
                break;
        }
        // Items handled in the switch still return the superclass result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // With the removal here and the addition in onResume, the activity gets state callbacks
        // only while it is in the foreground.
        VpnManager.removeStateListener(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Actualizeaza  drawer state
        if (moduleHost.getToggle() != null) moduleHost.getToggle().syncState();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty grant results mean the request was interrupted, so nothing is reported.
        if (grantResults.length == 0) {
            return;
        }

        // Doar codul de cerere al actualizarii este tratat
        switch (requestCode) {

            // 530 is the request code given to InAppUpdateManager in setupUi.
            case 530:
                ToastUtil.show(getApplicationContext(), StringDecoder.decode(-204897440168216L));
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        VpnManager.addStateListener(PrinceMainActivity.this);

        drawerHelper.onResume();

        VpnManager.addStateListener(PrinceMainActivity.this);

        // The banner is reloaded each time the activity returns to the foreground.
        loadBannerAd();

    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }


    private void requestConsent() {

        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        // Consent requests are sent without the under-age-of-consent tag.
        paramsBuilder.setTagForUnderAgeOfConsent(false);

        ConsentRequestParameters params = paramsBuilder.build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);

        // The form is loaded only when UMP reports one is available; a failed info update is
        // ignored and no form is shown.
        consentInfo.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInfo.isConsentFormAvailable()) {
                            loadConsentForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                    }
                });

    }

    public void loadConsentForm() {


        UserMessagingPlatform.loadConsentForm(PrinceMainActivity.this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        PrinceMainActivity.this.consentForm = consentForm;

                        // The form is shown when the consent status is unknown or required. After
                        // dismissal, loadConsentForm runs again and checks the status anew, so the
                        // loop ends once the status is neither.
                        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                            consentForm.show(PrinceMainActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            loadConsentForm();
                                        }
                                    }
                            );
                        }

                        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(PrinceMainActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            loadConsentForm();
                                        }
                                    }
                            );
                        }

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    // With the pre-increment, the first and second failures retry and the third
                    // stops, so at most three loads fail in total.
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A failed load is retried a few times, not without end.
                        if (++consentFormLoadFailures < 3) loadConsentForm();
                    }
                }
        );

    }

    @Override
    public void onInAppUpdateError(int code, Throwable error) {

    }

    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {

    }


    /**
     * Sets only the enabled state of the given button; a null button is skipped entirely.
     */
    public void updateStartButton(Button button, Activity activity) {


        String lastState = VpnManager.getLastState();

        boolean vpnActive = VpnManager.isVpnActive();

        if (button != null) {
            // An expired stored time disables the button, and an active tunnel is then stopped
            // through connect, which disconnects when active and may also load an interstitial.
            // Otherwise the button is disabled when the last state equals either of two fixed
            // values, and enabled in every other case.
            if (VpnTimeCheck.isExpired(new VpnPrefs(activity).getPrefs().getLong(StringDecoder.decode(-204987634481432L), 0))) {
                button.setEnabled(false);

                if (vpnActive) {
                    connect(activity);
                }

            } else if (StringDecoder.decode(-205052058990872L).equals(lastState)
                    || StringDecoder.decode(-205009109317912L).equals(lastState)) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
    }
}
