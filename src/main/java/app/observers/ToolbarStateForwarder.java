/*
 * Rebuilds NavigationMenuViewModel output from the inputs that ToggleForwarder doesn't receive.
 * Variant 0 takes the menu open flag and pairs it with the current has-menu value to create a menu
 * state. Variant 1 takes the menu colors and variant 2 the footer, and each passes buildMenuItems
 * its event plus the other three inputs, read fresh from the view model. Every call writes to the
 * mediator at once, so the most recent change to any input decides the value.
 */
package app.observers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import app.api.MenuFooter;
import app.api.SortOrder;
import kotlin.jvm.internal.Intrinsics;
import usermenu.MenuColors;

public final class ToolbarStateForwarder implements Observer {

    public final MutableLiveData mediator;
    public final NavigationMenuViewModel owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ToolbarStateForwarder(
            MediatorLiveData mediator, NavigationMenuViewModel viewModel, int variant) {

        this.variant = variant;
        this.mediator = mediator;
        this.owner = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                Boolean open = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(open, "open");

                mediator.setValue(
                        NavigationMenuViewModel.createMenuState(
                                owner,

                                Intrinsics.areEqual(
                                        owner.getHasMenu().getValue(),
                                        Boolean.TRUE
                                ),

                                open
                        )
                );
                return;
            case 1:
                MenuColors menuColors = (MenuColors) obj;
                mediator.setValue(
                        owner.buildMenuItems(
                                menuColors, (SortOrder) owner.getMenuHeader().getValue(), (List) owner.getMenuItemList().getValue(), (MenuFooter) owner.getMenuFooter().getValue()
                        )
                );
                return;
            default:
                MenuFooter menuFooter = (MenuFooter) obj;
                mediator.setValue(
                        owner.buildMenuItems(
                                (MenuColors) owner.getSiteSettingsLive().getValue(), (SortOrder) owner.getMenuHeader().getValue(), (List) owner.getMenuItemList().getValue(), menuFooter
                        )
                );
                return;
        }
    }
}
