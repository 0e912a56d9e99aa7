package connection

/** The routes that failed, for a [RouteSelector] to try last. */
class RouteDatabase
