package app.navigation

import app.search.SearchObserver

/** The navigation of a screen: where its search queries go, if it has a search. */
class NavigationController(val searchObserver: SearchObserver?)
