/*
 * Carries the index of the tab that was tapped again while already selected.
 */
package app.bottomnav

data class ResetTab(val tabIndex: Int)
