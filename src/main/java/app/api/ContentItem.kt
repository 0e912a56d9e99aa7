/*
 * Holds a single optional menu; null stands for no menu.
 */
package app.api

data class ContentItem(val menu: MenuBase?)
