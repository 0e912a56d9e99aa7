/*
 * Checks that ViewTags.popTag returns the tag stored under toolbar_user_menu_picasso_target and
 * clears it.
 */
package app.tags;

import static org.junit.Assert.*;

import android.view.View;


import edu.tarleton.m.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTagsTest {
    @Test
    public void popReturnsTheTagOnce() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag(R.id.toolbar_user_menu_picasso_target, "target");
        assertEquals("target", ViewTags.popTag(view));
        // The first pop removes the tag, so the second pop gives null.
        assertNull(ViewTags.popTag(view));
    }
}
