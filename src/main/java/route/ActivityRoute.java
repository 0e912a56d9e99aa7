package route;

/** A route shown by its own activity. */
public class ActivityRoute extends Route {
    public final Class<?> activityClass;

    public ActivityRoute(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
