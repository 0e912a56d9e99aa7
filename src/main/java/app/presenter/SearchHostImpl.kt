package app.presenter

import app.navigation.NavigationController
import app.ui.SearchHost

/** A search host whose searches go through [navigation]. */
class SearchHostImpl(val navigation: NavigationController) : SearchHost
