/*
 * A menu variant that holds the list of tabs to show.
 */
package app.api

data class Tabbed(val tabInfos: List<TabInfo>) : MenuBase()
