package app.events

/** An event of the navigation bar (NavbarBackgroundConfiguration.events). */
class NavbarEvent
