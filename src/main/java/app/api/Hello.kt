package app.api

/**
 * The hello reply's own part: its navigation, tabs or a menu. The reply's hashes are read by
 * GeneralApiResponse.
 */
data class Hello(val navigation: MenuBase?)
