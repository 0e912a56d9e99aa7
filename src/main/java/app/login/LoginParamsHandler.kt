package app.login

import app.velriren.RenviTroApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the login parameters that the site last handed over: the `_kgologin_` parameters of a
 * login-parameters URL, and the code of a callback login.
 */
class LoginParamsHandler {
    private val mutableParams = MutableStateFlow<Map<String, String>>(emptyMap())
    val params: StateFlow<Map<String, String>> = mutableParams.asStateFlow()

    fun handleParams(renviTro: RenviTroApi) {
        mutableParams.value = renviTro.getAllParams()
            .filterKeys { it.startsWith("_kgologin_") }
            .mapValues { it.value.first() }
    }

    fun onCode(code: String) {
        mutableParams.value = mutableParams.value + (CODE to code)
    }

    companion object {
        const val CODE = "_kgologin_code"
    }
}
