package content;

import app.api.MenuBase;
import app.api.MenuFooter;
import app.api.MenuLink;
import app.api.MenuSection;
import app.api.NavigationMenu;
import app.api.SortOrder;
import app.api.TabInfo;
import app.api.Tabbed;
import java.util.ArrayList;
import java.util.List;

/** A menu's links, in order: the navigation drawer's or the user menu's. */
public class MenuItems {
    public final List<MenuLink> links;
    /** A navigation menu's search header and footer, if it has them. */
    public SortOrder search;
    public MenuFooter footer;

    public MenuItems(List<MenuLink> links) {
        this.links = links;
    }

    /** Every link of a navigation menu's sections, or one link a tab to its root page; none for no menu. */
    public static MenuItems fromMenu(MenuBase menu) {
        List<MenuLink> links = new ArrayList<>();
        MenuItems items = new MenuItems(links);
        if (menu instanceof NavigationMenu) {
            for (MenuSection section : ((NavigationMenu) menu).getSections()) {
                links.addAll(section.getLinks());
            }
            items.search = ((NavigationMenu) menu).getHeader();
            items.footer = ((NavigationMenu) menu).getFooter();
        } else if (menu instanceof Tabbed) {
            for (TabInfo tab : ((Tabbed) menu).getTabInfos()) {
                links.add(new MenuLink(tab.getRootUrl(), tab.getTitle(), tab.getTitle(), null, null, tab.getIconName(), null));
            }
        }
        return items;
    }
}
