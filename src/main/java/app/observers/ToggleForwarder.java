/*
 * Rebuilds derived state of a NavigationMenuViewModel whenever one of its inputs changes, with
 * variant choosing which input this observer receives. Variant 0 takes the enabled flag and
 * combines it with the current menu-visible value into a menu state. Variant 1 takes the section
 * list and variant 2 the sort order. Each of these is passed to buildMenuItems along with the
 * other inputs, read from the view model at that moment. ToolbarStateForwarder handles the open
 * flag, colors and footer in the same way.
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

public final class ToggleForwarder implements Observer {

    public final MutableLiveData mediator;

    public final NavigationMenuViewModel owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ToggleForwarder(MediatorLiveData mediator, NavigationMenuViewModel viewModel, int variant) {
        this.variant = variant;
        this.mediator = mediator;
        this.owner = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                Boolean enabled = (Boolean) obj;
                // A null enabled flag throws a NullPointerException before any state is built.
                Intrinsics.checkNotNullExpressionValue(enabled, "enabled");

                mediator.setValue(
                        NavigationMenuViewModel.createMenuState(
                                owner,
                                enabled, Intrinsics.areEqual(owner.getMenuVisible().getValue(), Boolean.TRUE)
                        )
                );
                return;
            case 1:
                List sections = (List) obj;
                mediator.setValue(
                        owner.buildMenuItems(
                                (MenuColors) owner.getSiteSettingsLive().getValue(), (SortOrder) owner.getMenuHeader().getValue(), sections, (MenuFooter) owner.getMenuFooter().getValue()
                        )
                );
                return;
            default:
                SortOrder sortOrder = (SortOrder) obj;
                mediator.setValue(
                        owner.buildMenuItems(
                                (MenuColors) owner.getSiteSettingsLive().getValue(), sortOrder, (List) owner.getMenuItemList().getValue(), (MenuFooter) owner.getMenuFooter().getValue()
                        )
                );
                return;
        }
    }
}
