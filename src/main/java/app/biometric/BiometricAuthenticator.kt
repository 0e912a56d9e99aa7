package app.biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** The device's biometric prompt (androidx.biometric) over an activity; each outcome is handed on as a Result. */
class BiometricAuthenticator(private val activity: FragmentActivity) {

    sealed class Result {
        object Success : Result()

        /** A biometric was read but not recognised; the prompt stays up. */
        object Failure : Result()

        /** The prompt ended with one of BiometricPrompt's ERROR_ codes. */
        data class Error(val errorCode: Int, val message: CharSequence) : Result()
    }

    /** True when a biometric is enrolled and usable. */
    fun canAuthenticate(): Boolean =
        BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS

    fun authenticate(title: CharSequence, negativeButtonText: CharSequence, onResult: (Result) -> Unit) {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onResult(Result.Success)

            override fun onAuthenticationFailed() = onResult(Result.Failure)

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                onResult(Result.Error(errorCode, errString))
        }
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(negativeButtonText)
            .build()
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(promptInfo)
    }
}

val BiometricAuthenticator.Result.isFailure: Boolean
    get() = this is BiometricAuthenticator.Result.Failure
