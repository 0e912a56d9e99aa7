/*
 * Builds a MessagingRegistration from a JSON object using the same snake_case keys that
 * MessagingRegistrationSerializer writes, so a cached registration can be read back.
 */
package app.api

import app.tordelor.extensions.getLongField
import app.tordelor.extensions.getTrimmedString
import app.tordelor.extensions.parseJsonNode

internal object MessagingRegistrationParser : (String) -> MessagingRegistration {
    override fun invoke(json: String): MessagingRegistration {
        val tree = json.parseJsonNode()
        // Values are passed by position, so this order must match the MessagingRegistration
        // constructor.
        return MessagingRegistration(
            tree.getTrimmedString("device_id"),
            tree.getTrimmedString("pass_key"),
            tree.getTrimmedString("messaging_url"),
            tree.getTrimmedString("app_id"),
            tree.getTrimmedString("target_type"),
            tree.getTrimmedString("token"),
            tree.getLongField("token_expires")
        )
    }
}
