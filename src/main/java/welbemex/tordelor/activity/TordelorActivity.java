package welbemex.tordelor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import app.module.ModuleViewUpdater;
import content.MenuItems;
import edu.tarleton.m.R;
import navmenu.NavMenuData;
import search.SearchConfig;
import ui.NavMenuStyle;

/**
 * A module screen with the drawer menu of BaseActivity, and the menu list's search header and
 * footer that the menu code sets.
 */
public class TordelorActivity extends BaseActivity {
    public SearchView searchView;
    public View footerView;
    /** Set when the menu was asked for before its data or style was ready. */
    public boolean menuPending;
    /** Takes the menu icon fetched for the drawer: the style keeps it and the toolbar's navigation button shows it. */
    public final Target menuIconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable icon = new BitmapDrawable(getResources(), bitmap);
            if (NavMenuStyle.getCurrent() != null) NavMenuStyle.getCurrent().icon = icon;
            toolbar.setNavigationIcon(icon);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavMenuStyle.initialize(this);
    }

    /** Draws the drawer menu through ModuleViewUpdater: the links, a search box for the menu's search header, its footer; the drawer's own icon while the site gives none. */
    @Override
    public void navigationMenuUpdate(MenuItems menuItems) {
        NavMenuStyle style = NavMenuStyle.getCurrent();
        if (style.icon == null) style.icon = drawerToggle.getDrawerArrowDrawable();
        String hint = getString(R.string.abc_search_hint);
        SearchConfig search = menuItems.search == null ? null : new SearchConfig(menuItems.search.getActionUrl(), menuItems.search.getParamName(), hint);
        runOnUiThread(new ModuleViewUpdater(this, new NavMenuData(menuItems.links, getString(R.string.drawer_open), null), search, style, new SpannableStringBuilder(hint), menuItems.footer));
    }
}
