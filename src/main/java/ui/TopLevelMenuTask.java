package ui;

import androidx.drawerlayout.widget.DrawerLayout;
import welbemex.tordelor.activity.ModuleActivity;

/** The site home's chrome: the action bar with the drawer's menu button, the drawer unlocked. */
public class TopLevelMenuTask implements Runnable {
    private final ModuleActivity activity;

    public TopLevelMenuTask(ModuleActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getSupportActionBar() != null) activity.getSupportActionBar().show();
        activity.drawerToggle.setDrawerIndicatorEnabled(true);
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        activity.supportInvalidateOptionsMenu();
    }
}
