/*
 * Exception raised when a JSON reply's "command" value is not among those a parser accepts; the
 * shared validator performs the check.
 */
package app.api

import app.tordelor.extensions.getTrimmedString
import com.fasterxml.jackson.databind.JsonNode

class UnexpectedCommandException constructor(command: String?, expected: String?) : Exception("Unexpected command in response: $command, expected to be $expected") {
    class CommandValidator {
        fun checkCommand(node: JsonNode, vararg expected: String) {
            val command = node.getTrimmedString("command")
            // A null command never matches. For example, expecting logintoken and logouttoken
            // gives the message "expected to be logintoken, logouttoken".
            if (expected.contains(command)) {
                return
            }

            throw UnexpectedCommandException(command, expected.joinToString())
        }
    }

    companion object {
        val validator: CommandValidator = CommandValidator()
    }
}
