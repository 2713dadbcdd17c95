package app.vpn.amtunnellite;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;

/** Gives the screen's parts the action bar's drawer toggle once the drawer exists. */
public class ModuleHost {

    private final Activity activity;

    public ModuleHost(Activity activity) {
        this.activity = activity;
    }

    public ActionBarDrawerToggle getToggle() {
        View drawer = activity.findViewById(R.id.drawerLayout);
        return drawer == null ? null : (ActionBarDrawerToggle) drawer.getTag(R.id.drawerLayout);
    }
}
