package app.page

/** The menu a page's content request carries: the site's tabs or its navigation menu. */
typealias PageMenu = app.api.MenuBase
