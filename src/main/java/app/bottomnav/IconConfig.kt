/*
 * Icon resource names for one tab; when default is null, setTabs uses active instead.
 */
package app.bottomnav

data class IconConfig(
        val default: String?,
        val active: String
)
