/*
 * Pairs a menu footer with the theme settings used to draw it.
 */
package app.observers

import app.api.MenuFooter

data class ThemedMenuFooter(val menuFooter: MenuFooter, val theme: ThemeConfig)
