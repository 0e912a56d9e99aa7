package ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** The drawer menu's style: text colour and size, background, and the menu icon when the site gives one. */
public final class NavMenuStyle {
    private static NavMenuStyle current;
    public int textColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public float textSize = 16f;
    public Drawable icon;

    /** Sets up the style of the activity's menu: dark text on a light background. */
    public static void initialize(Activity activity) {
        current = new NavMenuStyle();
    }

    public static NavMenuStyle getCurrent() {
        return current;
    }
}
