package app.observers

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.api.MenuFooter
import app.api.MenuSection
import app.api.NavigationMenu
import app.api.SortOrder
import app.bottomnav.ViewModelWithLayoutId
import app.velriren.RenviTro
import app.velriren.RenviTroApi
import edu.tarleton.m.R
import kotlinx.coroutines.flow.Flow
import usermenu.MenuColors
import settings.Theme
import settings.ThemeDefaults

/**
 * Viewmodel containing and managing the state for the site main navigation  menu.
 *
 * @param navigationMenuData kotlinx flow containing future menu data.
 * @param siteSettings flow of the site settings used to build the menu items.
 * @param onLinkOpened callback function that is executed when a link is opened.
 */
class NavigationMenuViewModel(
    private val navigationMenuData: Flow<NavigationMenu?>,
    private val siteSettings: Flow<MenuColors?>,
    private val onLinkOpened: (RenviTroApi) -> Unit
) : ViewModelWithLayoutId(R.layout.navigation_menu_view_model) {

    /**
     * Hide the menu and invoke the link callback function, with the selected link provided as an argument.
     * @param url link url.
     */
    private fun openLink(url: RenviTroApi) {
        // The menu is hidden before the callback runs, so the callback already sees it closed.
        menuVisible.value = false
        onLinkOpened(url)
    }

    /**
     * The submitted menu data is implicitly converted to Livedata, and replaced with null if the menu is empty.
     * Sub-menu livedata is derived from navigationMenu.
     */
    val navigationMenu = navigationMenuData.asLiveData().map { if (it == null || it.sections.isEmpty()) null else it }

    /**
     * False if the menu is empty or null.
     */
    val hasMenu = navigationMenu.map { it != null }
    /**
     * Footer and header are null both when there is no menu and when the menu has none.
     */
    val menuFooter = navigationMenu.map { it?.footer }
    val menuHeader = navigationMenu.map { it?.header }
    /**
     * An absent or empty menu yields an empty list rather than null.
     */
    val menuItemList = navigationMenu.map { it?.sections ?: emptyList() }
    val siteSettingsLive = siteSettings.asLiveData()

    /**
     * Extra properties used to control the visibility and state of the navigation menu.
     */
    val menuVisible = MutableLiveData<Boolean>()
    /**
     * Fed by hasMenu and menuVisible through the forwarders registered in init.
     */
    val menuState = MediatorLiveData<Theme>()
    /**
     * Fed by the item list, site settings, footer and header sources registered in init.
     */
    val menuItems = MediatorLiveData<List<ViewModelWithLayoutId>>()

    init {
        // The last argument selects which source the forwarder handles.
        menuState.addSource(hasMenu, ToggleForwarder(menuState, this, 0))
        menuState.addSource(menuVisible, ToolbarStateForwarder(menuState, this, 0))
        menuItems.addSource(menuItemList, ToggleForwarder(menuItems, this, 1))
        menuItems.addSource(siteSettingsLive, ToolbarStateForwarder(menuItems, this, 1))
        menuItems.addSource(menuHeader, ToggleForwarder(menuItems, this, 2))
        menuItems.addSource(menuFooter, ToolbarStateForwarder(menuItems, this, 2))

    }

    companion object {
        /**
         * Only a menu with sections gets a toggle. If it is visible, the toggle closes it; if
         * hidden, the toggle opens it. With no menu, ThemeDefaults is returned whatever the
         * visibility.
         */
        @JvmStatic
        fun createMenuState(viewModel: NavigationMenuViewModel, hasMenu: Boolean, menuVisible: Boolean): Theme {
            return if (hasMenu && menuVisible) {
                CloseMenuTheme {
                    viewModel.menuVisible.value = false
                }
            } else if (hasMenu && !menuVisible) {
                OpenMenuTheme {
                    viewModel.menuVisible.value = true
                }
            } else {
                ThemeDefaults
            }
        }
    }

    /**
     * Construct a  list of recyclerview items from the given sub-menu data.
     *
     * @param settings site settings, containing menu configuration
     * @param sortOrder sort order toolbar information.
     * @param sections menu section information.
     * @param footer menu footer information.
     * @return list of menu items.
     */
    fun buildMenuItems(
        settings: MenuColors?,
        sortOrder: SortOrder?,
        sections: List<MenuSection>?,
        footer: MenuFooter?
    ): List<ViewModelWithLayoutId> {
        // If there are no settings, return an empty list.
        if (settings == null) {
            // Nothing is built without settings, even when sections or a footer exist, because
            // every item is styled from them.
            return emptyList()
        }

        // Extract and transform sort order data, if it exists.
        val header = sortOrder?.let { MenuSortHeader(it, settings, this::openLink) }
        // Extract and transform menu footer data, if it exists.
        val footerItem = footer?.let { menuFooter -> MenuFooterItem(ThemedMenuFooter(menuFooter, ThemeConfig(settings.menuBackground, settings.menuText, settings.menuAccent)), this::openLink) }
        // Wrap the optional header in a list.
        val headerItems = listOfNotNull(header)
        // Null sections count as none. The result is the header first, then each section, then the
        // footer.
        val sectionList = sections.orEmpty()

        // Convert each menu section to a recycler view model.
        val sectionItems = ArrayList<ViewModelWithLayoutId>()
        // Each section adds its header followed by its links in order, so a section without links
        // still adds its header. For example, a sort header, two sections of three links each and
        // a footer give 1 + 2×(1+3) + 1 = 10 items.
        for (section in sectionList) {
            val sectionHeader = NavigationMenuSectionHeaderViewModel(section.title, settings)
            val links = section.links
            // Links within the section must be converted individually.
            val linkItems = links.map { NavigationMenuLinkViewModel(it, settings, this::openLink) }
            val sectionHeaderItems = listOf(sectionHeader)
            sectionItems.addAll(sectionHeaderItems + linkItems)
        }
        // Combine the header, the sections and the optional footer.
        return headerItems + sectionItems + listOfNotNull(footerItem)
    }

}
