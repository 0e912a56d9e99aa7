/*
 * Feeds a NavMenuData's links to a list: the count and items read the menu's list on every call, a
 * row's id is its position, and getView fills a recycled or newly inflated row from the link at
 * that position.
 */
package navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import app.api.MenuLink;
import edu.tarleton.m.R;
import navmenu.NavMenuData;

/**
 * The drawer menu's rows: each link's label (or title) and, when descriptions are shown, its
 * description; each row is tagged with its URL for the activity's menuClick.
 */
public final class NavMenuAdapter extends BaseAdapter {
    private final NavMenuData menu;
    private final boolean showDescriptions;

    public NavMenuAdapter(NavMenuData menu, boolean showDescriptions) {
        this.menu = menu;
        this.showDescriptions = showDescriptions;
    }

    @Override
    public int getCount() {
        return menu.getItems().size();
    }

    @Override
    public MenuLink getItem(int position) {
        return menu.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its old text, visibility and tag, so getView sets each of
        // them again on every call.
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.navmenu_item, parent, false);
        MenuLink link = getItem(position);
        ((TextView) row.findViewById(R.id.navmenuItemTitle)).setText(link.getLabel() != null ? link.getLabel() : link.getTitle());
        TextView subtitle = row.findViewById(R.id.navmenuItemSubtitle);
        subtitle.setText(link.getDescription());
        // The subtitle is GONE, taking no space, when descriptions are off or the link has none.
        subtitle.setVisibility(showDescriptions && link.getDescription() != null ? View.VISIBLE : View.GONE);
        row.setTag(link.getUrl());
        return row;
    }
}
