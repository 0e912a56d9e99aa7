/*
 * A Material-styled radio button whose button tint can come from the theme. The constructor wraps
 * the context in the Material overlay, applies an explicit buttonTint attribute, and records the
 * useMaterialThemeColors flag. The theme tint itself is applied when the view attaches to a
 * window, or through the setter. It is built once from the surface, onSurface and activated colors
 * and cached in materialThemeColorsTintList.
 */
package u4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import edu.tarleton.m.R;

public final class MaterialRadioButton extends AppCompatRadioButton {
   /**
    * Four rows cover every combination of enabled and checked. A negative attribute means the
    * state is absent. ColorStateList uses the first row that matches, so the order decides which
    * color is drawn.
    */
   public static final int[][] ENABLED_CHECKED_STATES;
   public ColorStateList materialThemeColorsTintList;
   public boolean useMaterialThemeColors;

   static {
      ENABLED_CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
   }

   public MaterialRadioButton(Context context, AttributeSet attr) {
      // The overlay wrap happens before super, so the view's own context carries the Material
      // theme used for the attribute reads below.
      super(MaterialThemeOverlay.wrap(context, attr, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attr);
      Context themedContext = this.getContext();
      // Reads from getContext(), the context after super, not the raw constructor argument. The
      // indices come from Material's MaterialRadioButton styleable.
      TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attr, com.google.android.material.R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
      // An explicit buttonTint is applied at construction. Because of the null-tint check in
      // onAttachedToWindow, it then keeps the theme colors from being applied on attach.
      if (attributes.hasValue(com.google.android.material.R.styleable.MaterialRadioButton_buttonTint)) {
         this.setButtonTintList(MaterialResources.getColorStateList(themedContext, attributes, com.google.android.material.R.styleable.MaterialRadioButton_buttonTint));
      }

      // Only the flag is stored here. The tint is not built until attach or a call to the setter.
      this.useMaterialThemeColors = attributes.getBoolean(com.google.android.material.R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
      // Recycled once both attributes have been read.
      attributes.recycle();
   }

   /**
    * Built once and cached in materialThemeColorsTintList. The colors line up with the rows of ENABLED_CHECKED_STATES; the last two share the
    * same 0.38 blend.
    */
   private ColorStateList getMaterialThemeColorsTintList() {
      // Built lazily and never rebuilt, so later theme changes do not affect a tint list that is
      // already cached.
      if (this.materialThemeColorsTintList == null) {
         int activated = MaterialColors.getColor(this, R.attr.colorControlActivated);
         int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
         int surface = MaterialColors.getColor(this, R.attr.colorSurface);
         // layer draws each color over the surface at the given opacity. Enabled-checked uses the
         // activated color at full strength, and enabled-unchecked uses onSurface at 0.54.
         int[] colors = new int[]{MaterialColors.layer(surface, activated, 1.0f), MaterialColors.layer(surface, onSurface, 0.54f), MaterialColors.layer(surface, onSurface, 0.38f), MaterialColors.layer(surface, onSurface, 0.38f)};
         this.materialThemeColorsTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
      }

      return this.materialThemeColorsTintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Applies the theme tint only when no tint is set yet, so an explicit buttonTint from XML
      // wins over the flag.
      if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean value) {
      this.useMaterialThemeColors = value;
      // Passing true replaces any tint already set, including one from XML, with the theme tint.
      if (value) {
         this.setButtonTintList(this.getMaterialThemeColorsTintList());
      } else {
         // Passing false clears the tint to null. It does not restore an earlier buttonTint.
         this.setButtonTintList((ColorStateList)null);
      }

   }
}
