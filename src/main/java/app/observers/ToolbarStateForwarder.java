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
 * Each variant takes one changed input and reads the view model's other sources fresh, so any
 * single change rebuilds the whole result.
 */
public final class ToolbarStateForwarder implements Observer {

    public final MediatorLiveData $this_apply;
    public final NavigationMenuViewModel owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ToolbarStateForwarder(
            MediatorLiveData mediator, NavigationMenuViewModel viewModel, int variant) {

        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                MutableLiveData mediator = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel =
                        this.owner;

                Boolean open = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mediator, "$this_apply");
                Intrinsics.checkNotNullParameter(navigationMenuViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(open, "open");

                // The first argument is hasMenu, where null counts as false. The second is the
                // incoming open flag, which must not be null.
                mediator.setValue(
                        NavigationMenuViewModel.createMenuState(
                                navigationMenuViewModel,

                                Intrinsics.areEqual(
                                        navigationMenuViewModel.getHasMenu().getValue(),
                                        Boolean.TRUE
                                ),

                                open
                        )
                );
                return;
            case 1:
                MutableLiveData mediator2 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel2 = this.owner;
                MenuColors searchParams = (MenuColors) obj;
                Intrinsics.checkNotNullParameter(mediator2, "$this_apply");
                Intrinsics.checkNotNullParameter(navigationMenuViewModel2, "this$0");
                // The incoming search parameters are the first argument. The other three are read
                // from the view model at this moment.
                mediator2.setValue(
                        navigationMenuViewModel2.buildMenuItems(
                                searchParams, (SortOrder) navigationMenuViewModel2.getMenuHeader().getValue(), (List) navigationMenuViewModel2.getMenuItemList().getValue(), (MenuFooter) navigationMenuViewModel2.getMenuFooter().getValue()
                        )
                );
                return;
            default:
                MutableLiveData mediator3 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel3 = this.owner;
                MenuFooter menuFooter = (MenuFooter) obj;
                Intrinsics.checkNotNullParameter(mediator3, "$this_apply");
                Intrinsics.checkNotNullParameter(navigationMenuViewModel3, "this$0");
                // The incoming footer is the fourth argument. Search parameters come from
                // siteSettingsLive.
                mediator3.setValue(
                        navigationMenuViewModel3.buildMenuItems(
                                (MenuColors) navigationMenuViewModel3.getSiteSettingsLive().getValue(), (SortOrder) navigationMenuViewModel3.getMenuHeader().getValue(), (List) navigationMenuViewModel3.getMenuItemList().getValue(), menuFooter
                        )
                );
                return;
        }
    }
}
