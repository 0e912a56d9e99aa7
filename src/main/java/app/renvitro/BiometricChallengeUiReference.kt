/*
 * Callable that forwards its three arguments unchanged to the factory's suspending
 * createBiometricAuthenticationChallengeUi and returns the UI it builds.
 */
package app.renvitro

import app.biometric.BiometricAuthenticationChallengeUi

class BiometricChallengeUiReference(val receiver: RenviTroContentRequestHandlerDefaultFactory) {
    suspend operator fun invoke(
        siteUrl: String,
        onSuccess: (Unit) -> Unit,
        onFailure: (String) -> Unit
    ): BiometricAuthenticationChallengeUi {
        return receiver.createBiometricAuthenticationChallengeUi(siteUrl, onSuccess, onFailure)
    }
}
