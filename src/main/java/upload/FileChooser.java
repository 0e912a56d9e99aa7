package upload;

import android.net.Uri;
import android.webkit.ValueCallback;

/** The web view's pending file choice: the page's callback and the camera's capture URI. */
public final class FileChooser {
    public static Uri captureUri;
    public static Uri lastUri;
    public static ValueCallback<Uri[]> filePathCallback;

    private FileChooser() {}
}
