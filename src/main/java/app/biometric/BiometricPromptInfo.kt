package app.biometric

/** What the app-lock biometric prompt shows: its title, negative button and optional description. */
data class BiometricPromptInfo(
    val title: String,
    val negativeButtonText: String,
    val description: String? = null
)
