/*
 * Checks that MaterialRadioButton takes its button tint from the Material light theme when theme
 * colours are on, and has no tint when they are off. The expected checked colour is the activated
 * control colour layered fully opaque over the surface colour, and the second enabled-checked
 * state set must give a different colour.
 */
package u4;

import static org.junit.Assert.*;

import android.view.ContextThemeWrapper;


import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {
    @Test
    public void takesItsThemeColoursAndDropsThem() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        MaterialRadioButton button = new MaterialRadioButton(context, null);
        button.setUseMaterialThemeColors(true);
        // MaterialColors resolves each attribute through the button's themed context, so the
        // expected colours come from the same theme as the button's.
        int activated = MaterialColors.getColor(button, androidx.appcompat.R.attr.colorControlActivated);
        int checked = button.getButtonTintList().getColorForState(MaterialRadioButton.ENABLED_CHECKED_STATES[0], 0);
        assertEquals(MaterialColors.layer(MaterialColors.getColor(button, com.google.android.material.R.attr.colorSurface), activated, 1f), checked);
        assertNotEquals(checked, button.getButtonTintList().getColorForState(MaterialRadioButton.ENABLED_CHECKED_STATES[1], 0));
        button.setUseMaterialThemeColors(false);
        // Turning theme colours off leaves getButtonTintList returning null.
        assertNull(button.getButtonTintList());
    }
}
