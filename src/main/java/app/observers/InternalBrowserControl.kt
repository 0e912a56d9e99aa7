package app.observers

/** The controls of the in-app browser that a site's theme sets (usermenu.SiteTheme.internalBrowserControl). */
class InternalBrowserControl
