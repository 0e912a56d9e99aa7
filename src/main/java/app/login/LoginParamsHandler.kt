package app.login

/**
 * The login parameters' handler that the handler factory hands to the login handlers. Its
 * members belong to the login issue; the factory only holds it.
 */
interface LoginParamsHandler
