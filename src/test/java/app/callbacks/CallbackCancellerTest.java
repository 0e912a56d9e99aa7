/*
 * Checks that CallbackCanceller removes from its host's handler only the Runnable it was built
 * with, while another callback posted for the same time still runs.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackCancellerTest {
    @Test
    public void removesOnlyItsOwnPendingCallback() {
        List<String> ran = new ArrayList<>();
        CallbackHost host = new CallbackHost(new Handler(Looper.getMainLooper()));
        Runnable cancelled = () -> ran.add("cancelled");
        host.handler.postDelayed(cancelled, 100);
        host.handler.postDelayed(() -> ran.add("kept"), 100);

        // The cancel happens before the looper advances. Idling for 200 ms passes both 100 ms
        // delays, so only the kept callback runs.
        new CallbackCanceller(host, cancelled).cancel();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        assertEquals(List.of("kept"), ran);
    }
}
