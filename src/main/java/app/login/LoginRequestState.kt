package app.login

/** The session whose cancelled logins rebuild the root tabs: the site URL and the login under way. */
typealias LoginRequestState = app.api.SessionState

/** Holds the login token of the session (SessionHelper reads it). */
class LoginTokenHandler
