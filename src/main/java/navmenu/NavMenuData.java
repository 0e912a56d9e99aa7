package navmenu;

import app.api.MenuLink;
import app.velriren.RenviTroApi;
import java.util.List;

/** One state of the module screen's drawer menu: its links, the drawer button's description and the menu icon's URL. */
public final class NavMenuData {
    private final List<MenuLink> items;
    private final String navigationDescription;
    private final RenviTroApi iconUrl;

    public NavMenuData(List<MenuLink> items, String navigationDescription, RenviTroApi iconUrl) {
        this.items = items;
        this.navigationDescription = navigationDescription;
        this.iconUrl = iconUrl;
    }

    public List<MenuLink> getItems() {
        return items;
    }

    public String getNavigationDescription() {
        return navigationDescription;
    }

    public RenviTroApi getIconUrl() {
        return iconUrl;
    }
}
