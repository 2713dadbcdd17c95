package app.vpn.amtunnellite;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The screen's navigation drawer: hooks the activity and the action bar's toggle to the
 * DrawerLayout. The toggle is kept as the layout's tag, where {@link ModuleHost} finds it.
 */
public class DrawerHelper {

    private final DrawerLayout.DrawerListener listener;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;

    public DrawerHelper(DrawerLayout.DrawerListener listener) {
        this.listener = listener;
    }

    public void setup(AppCompatActivity activity) {
        drawerLayout = activity.findViewById(R.id.drawerLayout);
        toggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setTag(R.id.drawerLayout, toggle);
        drawerLayout.addDrawerListener(toggle);
        drawerLayout.addDrawerListener(listener);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void onResume() {
        toggle.syncState();
    }

    /** The tunnel is starting: the drawers make way for the screen. */
    public void onVpnLaunched() {
        drawerLayout.closeDrawers();
    }

    public void onDestroy() {
        drawerLayout.removeDrawerListener(toggle);
        drawerLayout.removeDrawerListener(listener);
    }
}
