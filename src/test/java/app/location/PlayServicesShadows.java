/*
 * Robolectric shadows that make Play services report itself available and hand out dynamic proxies
 * for the settings and fused location clients. The fused client's behaviour is steered by the
 * static fusedLocation field, which tests set before collecting.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadows: Play services reported present, with a fused provider that gives one fix or fails. */
final class PlayServicesShadows {
    /** The fix the fused provider gives; null makes its updates fail. */
    static Location fusedLocation;

    @Implements(GoogleApiAvailability.class)
    public static final class Available {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(LocationServices.class)
    public static final class Services {
        @Implementation
        protected static SettingsClient getSettingsClient(Activity activity) {
            // Every settings-client method answers with an already successful empty task, so any
            // location-settings check passes.
            return proxy(SettingsClient.class, (Object[] args) -> Tasks.forResult(null));
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return proxy(FusedLocationProviderClient.class, (Object[] args) -> {
                if (fusedLocation == null) {
                    return Tasks.forException(new IllegalStateException("no fused provider"));
                }
                // When the second argument is a LocationCallback, as in a request for updates, the
                // fix is delivered at once, before the task is returned.
                if (args[1] instanceof LocationCallback) {
                    ((LocationCallback) args[1]).onLocationResult(
                            LocationResult.create(Collections.singletonList(fusedLocation)));
                }
                return Tasks.forResult(null);
            });
        }
    }

    /**
     * Shape of each proxy answer: the method's arguments in, a task out.
     */
    private interface Call {
        Task<?> answer(Object[] args);
    }

    /**
     * The handler ignores which method was called and passes only the arguments on, so every
     * method of the type returns the call's task.
     */
    private static <T> T proxy(Class<T> type, Call call) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, method, args) -> call.answer(args)));
    }
}
