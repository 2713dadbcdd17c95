package app.vpn.amtunnellite.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: an AppCompat activity with an action bar. */
public class BaseActivity extends AppCompatActivity {
}
