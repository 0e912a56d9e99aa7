/*
 * Restores the module screen's chrome for a web page when run. It shows the action bar, copies the
 * web view's title into the toolbar, turns the drawer indicator back on and unlocks the drawer,
 * then has the options menu rebuilt.
 */
package ui;

import androidx.drawerlayout.widget.DrawerLayout;
import fragments.WebFragment;
import welbemex.tordelor.activity.ModuleActivity;

/** A page's chrome: the action bar with the page's title and the drawer's menu button. */
public class FragmentMenuTask implements Runnable {
    private final ModuleActivity activity;
    private final WebFragment fragment;

    public FragmentMenuTask(ModuleActivity activity, WebFragment fragment, int kind) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (activity.getSupportActionBar() != null) activity.getSupportActionBar().show();
        // With no web view, or no title loaded yet, the toolbar keeps whatever title it already
        // had.
        if (fragment.webView != null && fragment.webView.getTitle() != null) activity.toolbar.setTitle(fragment.webView.getTitle());
        activity.drawerToggle.setDrawerIndicatorEnabled(true);
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        activity.supportInvalidateOptionsMenu();
    }
}
