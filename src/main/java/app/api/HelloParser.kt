/*
 * Turns the hello reply's JSON text into a Hello in one pass. parseMenu builds the navigation and
 * is reused for the user menu's sections and footer. parseSiteConfig turns the theme's colour
 * strings into colour ints, and parseLink fills each menu link. A field the reply leaves out comes
 * back as null, or as an empty list for sections and links.
 */
package app.api

import android.graphics.Color
import app.tordelor.extensions.getBooleanField
import app.tordelor.extensions.getIntField
import app.tordelor.extensions.getObjectField
import app.tordelor.extensions.getTrimmedString
import app.tordelor.extensions.mapEntries
import app.tordelor.extensions.parseJsonNode
import com.fasterxml.jackson.databind.JsonNode
import usermenu.SiteTheme

/**
 * Reads the hello reply's "navigation": a "tabs" array gives Tabbed, anything else a
 * NavigationMenu of "sections" with an optional "header" and "footer"; and its "siteConfig".
 * Malformed JSON throws.
 */
internal object HelloParser : (String) -> Hello {
    /**
     * Each of the three parts is parsed only when getObjectField returns a node for it; otherwise
     * that part of Hello is null.
     */
    override fun invoke(json: String): Hello = json.parseJsonNode().let { node ->
        Hello(
            node.getObjectField("navigation")?.let(::parseMenu),
            siteConfig = node.getObjectField("siteConfig")?.let(::parseSiteConfig),
            userMenu = node.getObjectField("userMenu")?.let(::parseUserMenu),
        )
    }

    /**
     * Whether the node has a "tabs" field decides the kind. With it, each array element becomes a
     * TabInfo, and sections, header and footer are ignored. Without it, a NavigationMenu is built:
     * missing "sections" gives an empty list, a section without "links" gets no links, and a
     * missing title becomes "".
     */
    private fun parseMenu(node: JsonNode): MenuBase = node.get("tabs")?.let { tabs ->
        Tabbed(tabs.map {
            TabInfo(
                it.getTrimmedString("id"),
                it.getTrimmedString("title"),
                it.getTrimmedString("rootUrl"),
                it.getTrimmedString("iconName"),
                it.getTrimmedString("navBarImage")
            )
        })
    } ?: NavigationMenu(
        sections = node.get("sections")?.map { section ->
            MenuSection(
                section.getTrimmedString("title").orEmpty(),
                section.get("links")?.map(::parseLink) ?: emptyList()
            )
        } ?: emptyList(),
        header = node.getObjectField("header")?.let { SortOrder(it.getTrimmedString("actionUrl"), it.getTrimmedString("paramName")) },
        footer = node.getObjectField("footer")?.let {
            // The height is the footer's only field read as a number, through getIntField.
            MenuFooter(it.getTrimmedString("html"), it.getTrimmedString("siteText"), it.getTrimmedString("siteTextURL"), it.getIntField("height"))
        }
    )

    /** The "siteConfig": a "siteTheme" (else none), colours as "#RRGGBB"; those it leaves out are null. */
    private fun parseSiteConfig(node: JsonNode): SiteConfigApiResponse? {
        // Without a siteTheme object the whole siteConfig is null, so its topNavBarImageUrl, group
        // links and top bar flag are dropped with it.
        val theme = node.getObjectField("siteTheme") ?: return null
        // A missing colour field gives null. A string Color.parseColor can't read, such as
        // "#GG0000", throws IllegalArgumentException and ends the parse.
        fun color(field: String) = theme.getTrimmedString(field)?.let(Color::parseColor)
        // The theme's second colour is always null here. The last flag is true only when
        // siteHomeHasTopHavBar is present and true, so an absent field counts as false.
        return SiteConfigApiResponse(
            SiteTheme(color("titleColor"), null, color("topNavigationBarThemeBackgroundColor"),
                color("menuBackground"), color("menuText"), color("menuAccent")),
            node.getTrimmedString("topNavBarImageUrl"),
            node.getObjectField("navigationGroupLinks")?.mapEntries(ParseNavigationEntry())?.toMap().orEmpty(),
            node.getBooleanField("siteHomeHasTopHavBar") == true
        )
    }

    /**
     * Every link field is optional; a link object with none of them still gives a MenuLink of
     * nulls.
     */
    private fun parseLink(node: JsonNode) = MenuLink(
        url = node.getTrimmedString("url"),
        label = node.getTrimmedString("label"),
        title = node.getTrimmedString("title"),
        description = node.getTrimmedString("description"),
        iconUrl = node.getTrimmedString("iconUrl"),
        iconName = node.getTrimmedString("iconName"),
        renviTro = node.getTrimmedString("renviTro")
    )

    /** The "userMenu": "title", "iconUrl", "openLabel", "closeLabel", and "sections" and "footer" as a menu's. */
    private fun parseUserMenu(node: JsonNode) = (parseMenu(node) as NavigationMenu).let { menu ->
        UserMenuApiResponse(node.getTrimmedString("title").orEmpty(), node.getTrimmedString("iconUrl"), menu.sections,
            node.getTrimmedString("openLabel"), node.getTrimmedString("closeLabel"), menu.footer)
    }
}
