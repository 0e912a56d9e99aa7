package app.observers;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import java.util.List;

import app.api.MenuFooter;
import app.api.SortOrder;
import runtime.Checks;
import usermenu.SearchParams;

/**
 * Each variant takes one changed input and reads the view model's other sources fresh, so any
 * single change rebuilds the whole result.
 */
public final class ToolbarStateForwarder implements f0_2 {

    public final d0_2 $this_apply;
    public final NavigationMenuViewModel owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ToolbarStateForwarder(
            d0_2 mediator, NavigationMenuViewModel viewModel, int variant) {

        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = viewModel;
    }

    @Override
    public final void c(Object obj) {
        switch (this.variant) {
            case 0:
                e0_2 mediator = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel =
                        this.owner;

                Boolean open = (Boolean) obj;
                Checks.checkParameterNotNull(mediator, "$this_apply");
                Checks.checkParameterNotNull(navigationMenuViewModel, "this$0");
                Checks.checkValueNotNull(open, "open");

                // The first argument is hasMenu, where null counts as false. The second is the
                // incoming open flag, which must not be null.
                mediator.k(
                        NavigationMenuViewModel.createMenuState(
                                navigationMenuViewModel,

                                Checks.areEqual(
                                        navigationMenuViewModel.hasMenu.d(),
                                        Boolean.TRUE
                                ),

                                open
                        )
                );
                return;
            case 1:
                e0_2 mediator2 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel2 = this.owner;
                SearchParams searchParams = (SearchParams) obj;
                Checks.checkParameterNotNull(mediator2, "$this_apply");
                Checks.checkParameterNotNull(navigationMenuViewModel2, "this$0");
                // The incoming search parameters are the first argument. The other three are read
                // from the view model at this moment.
                mediator2.k(
                        navigationMenuViewModel2.buildMenuItems(
                                searchParams, (SortOrder) navigationMenuViewModel2.menuFooter.d(), (List) navigationMenuViewModel2.menuItemList.d(), (MenuFooter) navigationMenuViewModel2.menuHeader.d()
                        )
                );
                return;
            default:
                e0_2 mediator3 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel3 = this.owner;
                MenuFooter menuFooter = (MenuFooter) obj;
                Checks.checkParameterNotNull(mediator3, "$this_apply");
                Checks.checkParameterNotNull(navigationMenuViewModel3, "this$0");
                // The incoming footer is the fourth argument. Search parameters come from
                // siteSettingsLive.
                mediator3.k(
                        navigationMenuViewModel3.buildMenuItems(
                                (SearchParams) navigationMenuViewModel3.siteSettingsLive.d(), (SortOrder) navigationMenuViewModel3.menuFooter.d(), (List) navigationMenuViewModel3.menuItemList.d(), menuFooter
                        )
                );
                return;
        }
    }
}
