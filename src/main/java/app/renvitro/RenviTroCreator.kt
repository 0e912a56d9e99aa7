package app.renvitro

import android.content.Intent
import app.velriren.RenviTroApi
import app.velriren.RenviTroImpl

/**
 * Creates every RenviTro of the app. init hands it the app URL, base URL and application id
 * providers once, before the first create.
 */
object RenviTroCreator {
    @JvmField var getAppUrl: (() -> String?)? = null
    @JvmField var getBaseUrl: (() -> String?)? = null
    @JvmField var getApplicationId: (() -> String?)? = null

    @JvmStatic val isInitialized get() = getAppUrl != null && getBaseUrl != null && getApplicationId != null

    /** Only the first call sets the providers. */
    @JvmStatic fun init(appUrl: () -> String?, baseUrl: () -> String?, applicationId: () -> String?) {
        if (isInitialized) return
        getAppUrl = appUrl
        getBaseUrl = baseUrl
        getApplicationId = applicationId
    }

    /** Null for a null URL; throws when init has not been called. */
    @JvmStatic fun create(url: String?): RenviTroApi? {
        if (url == null) return null
        if (!isInitialized) throw Exception("RenviTroCreator.init() must be called before calling create()")
        return RenviTroImpl(url, getAppUrl!!, getBaseUrl!!, getApplicationId!!)
    }

    /** The intent's data URI, or null when it has none. */
    @JvmStatic fun fromIntent(intent: Intent?): RenviTroApi? = create(intent?.dataString)
}
