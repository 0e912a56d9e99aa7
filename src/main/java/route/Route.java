package route;

/** Where a URL leads in the app; an ActivityRoute names the screen that shows it. */
public class Route {
}
