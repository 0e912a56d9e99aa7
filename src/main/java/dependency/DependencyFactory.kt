package dependency

import app.dependencies.AppDependencies
import welbemex.tordelor.application.TordelorApplication

/** Builds the content screen's dependency component from the application. */
object DependencyFactory {
    fun create(application: TordelorApplication) = AppDependencies(application)
}
