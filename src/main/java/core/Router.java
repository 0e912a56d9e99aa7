package core;

import app.module.SearchModuleActivity;
import app.velriren.RenviTroApi;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import route.ActivityRoute;
import route.Route;

/** Resolves a URL to its route: the module named by the last path segment, if it has its own activity. */
public final class Router {
    public static final Map<String, Class<?>> activities = new HashMap<>();

    static {
        activities.put("search", SearchModuleActivity.class);
    }

    private Router() {}

    public static Route resolve(RenviTroApi url) {
        if (url == null) return null;
        List<String> segments = url.getPathSegments();
        Class<?> activity = segments.isEmpty() ? null : activities.get(segments.get(segments.size() - 1));
        return activity != null ? new ActivityRoute(activity) : new Route();
    }
}
