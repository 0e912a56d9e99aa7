package bridge;

import android.content.Intent;
import kotlinx.coroutines.CoroutineScope;

/** The screen the web bridge works in. */
public interface ModuleHost {
    void startActivityForHandler(Intent intent, ActivityHandler handler, int requestCode);

    void executeJavascript(JsAction action);

    CoroutineScope getScope();
}
