package util

import host.AnchorHost

/**
 * Whether the user menu gets a close row. Nothing the code names turns it off (no setting, no
 * field of the site's reply): the row shows, labelled by the reply's closeLabel or close_menu.
 */
val AnchorHost.isShowCloseEnabled: Boolean
    get() = true
