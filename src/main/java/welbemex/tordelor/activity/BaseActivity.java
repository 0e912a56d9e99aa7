/*
 * Base for module screens. onCreate inflates the module layout, makes the toolbar the action bar,
 * routes drawer row clicks to menuClick and builds the drawer toggle. Every navigation here goes
 * through NavigationManager.push: a drawer row's tag, a user-menu link or a search.
 * navigationMenuUpdate fills the drawer list directly. userMenuUpdate only stores the user menu,
 * which becomes option items the next time the options menu is created. The two AsyncTasks read
 * each menu off the main thread and apply it in onPostExecute, skipping null.
 */
package welbemex.tordelor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import app.api.MenuLink;
import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroApi;
import content.MenuItems;
import edu.tarleton.m.R;
import navigation.NavMenuAdapter;
import navigation.NavigationManager;
import navmenu.NavMenuData;
import site.SiteConfig;
import usermenu.SiteTheme;

/**
 * The module screen's frame: toolbar, drawer with the navigation menu (each row tagged with its
 * URL; a click calls menuClick), the user menu in the options menu, and the bottom loader.
 */
public class BaseActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ListView menuList;
    public View menuFooter;
    public View menuHeader;
    public ActionBarDrawerToggle drawerToggle;
    public boolean menusPending;
    public Bundle intentExtras;
    private MenuItems userItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuList = findViewById(R.id.drawer);
        // Clicks are resolved by the row view, not the position: the row's tag must be its URL
        // string, because getMenuTagRenviTro casts it.
        menuList.setOnItemClickListener((parent, view, position, id) -> menuClick(view));
        // Runs after toolbar and drawerLayout are set, since the toggle binds to both.
        setupDrawer();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void showBottomLoader() {
        findViewById(R.id.bottom_loader).setVisibility(View.VISIBLE);
    }

    public void hideBottomLoader() {
        findViewById(R.id.bottom_loader).setVisibility(View.GONE);
    }

    /**
     * Derived from the loader's visibility, so this is true only while it is visible, for example
     * between showBottomLoader and hideBottomLoader.
     */
    public boolean isLoadingNow() {
        return findViewById(R.id.bottom_loader).getVisibility() == View.VISIBLE;
    }

    public RenviTroApi getMenuTagRenviTro(View view) {
        return RenviTroCreator.create((String) view.getTag());
    }

    public void applyTheme(SiteTheme theme) {
        toolbar.setTitleTextColor(theme.titleColor);
    }

    public void setupDrawer() {
        // Removing the old toggle first means repeated calls leave only one toggle listening on
        // the drawer.
        if (drawerToggle != null) drawerLayout.removeDrawerListener(drawerToggle);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public void menuClick(View view) {
        NavigationManager.push(this, getMenuTagRenviTro(view));
    }

    public void runSearch(RenviTroApi renviTro) {
        NavigationManager.push(this, renviTro);
    }

    /** Fills the drawer with the menu's links. */
    public void navigationMenuUpdate(MenuItems menuItems) {
        // Installs a new adapter, so each update redraws the whole list from the given links.
        menuList.setAdapter(new NavMenuAdapter(new NavMenuData(menuItems.links, null, null), true));
    }

    public void userMenuUpdate(MenuItems menuItems) {
        // Only stored. The items show up when the options menu is next created, for example after
        // supportInvalidateOptionsMenu.
        userItems = menuItems;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (userItems != null) {
            for (int i = 0; i < userItems.links.size(); i++) {
                MenuLink link = userItems.links.get(i);
                // Each item's id and order are its index in links, which lets
                // onOptionsItemSelected find the link again. The label is used when present,
                // otherwise the title.
                menu.add(Menu.NONE, i, i, link.getLabel() != null ? link.getLabel() : link.getTitle());
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first, so that tap never reaches the index
        // lookup below.
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        // With three links, ids 0 to 2 navigate; any other id falls through to the default
        // handling.
        if (userItems != null && item.getItemId() >= 0 && item.getItemId() < userItems.links.size()) {
            NavigationManager.push(this, RenviTroCreator.create(userItems.links.get(item.getItemId()).getUrl()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Rebuilds the drawer from the site's navigation menu. */
    public class NavigationMenuTask extends AsyncTask<Void, Void, MenuItems> {
        @Override
        protected MenuItems doInBackground(Void... voids) {
            // Returns the navigation as it currently stands, which is null before it is read;
            // onPostExecute then does nothing.
            return SiteConfig.navigation;
        }

        @Override
        protected void onPostExecute(MenuItems menuItems) {
            if (menuItems != null) navigationMenuUpdate(menuItems);
        }
    }

    /** Rebuilds the options menu from the user menu kept. */
    public class UserMenuTask extends AsyncTask<Void, Void, MenuItems> {
        @Override
        protected MenuItems doInBackground(Void... voids) {
            // Hands back the stored user menu, so running this re-applies the same items. Null,
            // meaning nothing stored yet, is skipped.
            return userItems;
        }

        @Override
        protected void onPostExecute(MenuItems menuItems) {
            if (menuItems != null) userMenuUpdate(menuItems);
        }
    }
}
