package app.observers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import app.api.MenuFooter;
import app.api.SortOrder;
import kotlin.jvm.internal.Intrinsics;
import usermenu.MenuColors;

/**
 * Same shape as ToolbarStateForwarder. Here the incoming values are an enabled flag, an item list
 * and a sort order.
 */
public final class ToggleForwarder implements Observer {

    public final MediatorLiveData $this_apply;

    public final NavigationMenuViewModel owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ToggleForwarder(MediatorLiveData mediator, NavigationMenuViewModel viewModel, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                MutableLiveData mediator = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel = this.owner;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mediator, "$this_apply");
                Intrinsics.checkNotNullParameter(navigationMenuViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "enabled");

                // The incoming flag goes first and menuVisible second, with null counting as
                // false. ToolbarStateForwarder fills the same two positions from hasMenu and its
                // incoming open flag.
                mediator.setValue(
                        NavigationMenuViewModel.createMenuState(
                                navigationMenuViewModel,
                                bool, Intrinsics.areEqual(navigationMenuViewModel.getMenuVisible().getValue(), Boolean.TRUE)
                        )
                );
                return;
            case 1:
                MutableLiveData mediator2 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel2 = this.owner;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(mediator2, "$this_apply");
                Intrinsics.checkNotNullParameter(navigationMenuViewModel2, "this$0");
                // The incoming list is the third argument and is passed on unchecked, even when
                // null.
                mediator2.setValue(
                        navigationMenuViewModel2.buildMenuItems(
                                (MenuColors) navigationMenuViewModel2.getSiteSettingsLive().getValue(), (SortOrder) navigationMenuViewModel2.getMenuHeader().getValue(), list, (MenuFooter) navigationMenuViewModel2.getMenuFooter().getValue()
                        )
                );
                return;
            default:
                MutableLiveData mediator3 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel3 = this.owner;
                SortOrder sortOrder = (SortOrder) obj;
                Intrinsics.checkNotNullParameter(mediator3, "$this_apply");
                Intrinsics.checkNotNullParameter(navigationMenuViewModel3, "this$0");
                // The incoming sort order is the second argument. Everything else is read fresh
                // from the view model.
                mediator3.setValue(
                        navigationMenuViewModel3.buildMenuItems(
                                (MenuColors) navigationMenuViewModel3.getSiteSettingsLive().getValue(), sortOrder, (List) navigationMenuViewModel3.getMenuItemList().getValue(), (MenuFooter) navigationMenuViewModel3.getMenuFooter().getValue()
                        )
                );
                return;
        }
    }
}
