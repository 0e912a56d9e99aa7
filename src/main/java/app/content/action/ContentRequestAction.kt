package app.content.action

import app.location.LocationJson.toJson
import app.location.LocationProvider
import app.location.LocationRequestConfig
import app.logging.Logger
import android.app.Activity
import app.velriren.RenviTroApi
import kotlinx.coroutines.flow.first

/** Where the answer to a bridge request goes: the page that sent it. */
fun interface RequestContext {
    fun respond(result: String)
}

/**
 * What a bridge request with a request context (garlelix://<action>/...) asks the app to do.
 * The JavaScript handler creates it and runs [execute] on the main thread.
 */
abstract class ContentRequestAction(
    val renviTro: RenviTroApi,
    val activity: Activity,
    val requestContext: RequestContext,
) {
    abstract suspend fun execute()

    companion object {
        /** The action named by the request's host. */
        @JvmStatic
        fun create(renviTro: RenviTroApi, activity: Activity, requestContext: RequestContext): ContentRequestAction =
            when (renviTro.getHost()) {
                "geolocation" -> GeolocationAction(renviTro, activity, requestContext)
                else -> UnknownAction(renviTro, activity, requestContext)
            }
    }
}

/** An action that needs the device's location: it is handed the provider before [execute]. */
abstract class LocationAwareAction(renviTro: RenviTroApi, activity: Activity, requestContext: RequestContext) :
    ContentRequestAction(renviTro, activity, requestContext) {
    var locationProvider: LocationProvider? = null
}

/** Answers the page with the device's current location as JSON (LocationJson). */
class GeolocationAction(renviTro: RenviTroApi, activity: Activity, requestContext: RequestContext) :
    LocationAwareAction(renviTro, activity, requestContext) {
    override suspend fun execute() {
        val provider = locationProvider ?: return
        val update = provider.locationUpdates(LocationRequestConfig()).first()
        requestContext.respond(update.location.toJson())
    }
}

/** A bridge action that the app does not know: only logged. */
class UnknownAction(renviTro: RenviTroApi, activity: Activity, requestContext: RequestContext) :
    ContentRequestAction(renviTro, activity, requestContext) {
    override suspend fun execute() {
        Logger.warn("No bridge action for ${renviTro.getAbsoluteUrl()}")
    }
}
