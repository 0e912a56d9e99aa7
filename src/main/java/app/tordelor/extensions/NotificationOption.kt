/*
 * Two notification choices, Immediate and Default, each with optional name, id and flags
 * defaulting to null.
 */
package app.tordelor.extensions

sealed class NotificationOption {
    data class Immediate(
        val name: String? = null,
        val id: Int? = null,
        val flags: Int? = null
    ) : NotificationOption()
    data class Default(
        val name: String? = null,
        val id: Int? = null,
        val flags: Int? = null
    ) : NotificationOption()
}
