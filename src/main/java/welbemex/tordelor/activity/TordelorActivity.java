package welbemex.tordelor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

/**
 * A module screen with the drawer menu of BaseActivity, under the names the menu code reads:
 * the navigation toolbar, the menu list with its search header and footer.
 */
public class TordelorActivity extends BaseActivity {
    public Toolbar navToolbar;
    public SearchView searchView;
    public ListView menuListView;
    public View footerView;
    /** Set when the menu was asked for before its data or style was ready. */
    public boolean menuPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navToolbar = toolbar;
        menuListView = menuList;
    }
}
