package app.login

/** The session whose cancelled logins rebuild the root tabs: the site URL and the login under way. */
typealias LoginRequestState = app.api.SessionState

/** The login token handler that the content start hands ContentInitializer; nothing calls it yet. */
class LoginTokenHandler
