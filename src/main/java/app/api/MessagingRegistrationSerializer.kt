/*
 * Turns a MessagingRegistration into a JSON string with the seven snake_case keys that
 * MessagingRegistrationParser reads back.
 */
package app.api

import com.fasterxml.jackson.databind.ObjectMapper

internal object MessagingRegistrationSerializer : (MessagingRegistration?) -> String? {
    override fun invoke(registration: MessagingRegistration?): String? {
        // A null registration yields null, and PreferencesCache.put then stores nothing, leaving
        // any earlier entry in place.
        if (registration != null) {
            // A new ObjectMapper is created on every call.
            val mapper = ObjectMapper()
            val node = mapper.createObjectNode()
            node.put("device_id", registration.deviceId)
            node.put("pass_key", registration.passKey)
            node.put("messaging_url", registration.messagingUrl)
            node.put("app_id", registration.appId)
            node.put("target_type", registration.targetType)
            node.put("token", registration.token)
            node.put("token_expires", registration.tokenExpires)
            return mapper.writeValueAsString(node)
        }
        return null
    }
}
