package bridge;

import android.content.Intent;

/** A web-bridge request waiting for the result of the activity it started. */
public interface ActivityHandler {
    void onActivityResult(int resultCode, Intent data);
}
