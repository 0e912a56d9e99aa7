package app.biometric

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import edu.tarleton.m.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Asks for the user's biometric before [siteUrl] opens: the prompt shows as soon as this is built.
 * onSuccess runs on success, onFailure with the reason when the prompt ends otherwise or can't show.
 */
class BiometricAuthenticationChallengeUi(
    activity: Activity,
    coroutineScope: CoroutineScope,
    siteUrl: String,
    onSuccess: (Unit) -> Unit,
    onFailure: (String) -> Unit
) {
    init {
        coroutineScope.launch(Dispatchers.Main) {
            val authenticator = (activity as? FragmentActivity)?.let { BiometricAuthenticator(it) }
            if (authenticator == null || !authenticator.canAuthenticate()) {
                onFailure("Biometric authentication is unavailable")
                return@launch
            }
            authenticator.authenticate(
                activity.getString(R.string.biometric_challenge_authentication_title_format, siteUrl),
                activity.getString(R.string.biometric_challenge_authentication_negative_button),
            ) { result ->
                when (result) {
                    is BiometricAuthenticator.Result.Success -> onSuccess(Unit)
                    is BiometricAuthenticator.Result.Error -> onFailure(result.message.toString())
                    is BiometricAuthenticator.Result.Failure -> Unit
                }
            }
        }
    }
}
