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
 * Same shape as ToolbarStateForwarder. Here the incoming values are an enabled flag, an item list
 * and a sort order.
 */
public final class ToggleForwarder implements f0_2 {

    public final d0_2 $this_apply;

    public final NavigationMenuViewModel owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public ToggleForwarder(d0_2 mediator, NavigationMenuViewModel viewModel, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = viewModel;
    }

    @Override
    public final void c(Object obj) {
        switch (this.variant) {
            case 0:
                e0_2 mediator = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel = this.owner;
                Boolean bool = (Boolean) obj;
                Checks.checkParameterNotNull(mediator, "$this_apply");
                Checks.checkParameterNotNull(navigationMenuViewModel, "this$0");
                Checks.checkValueNotNull(bool, "enabled");

                // The incoming flag goes first and menuVisible second, with null counting as
                // false. ToolbarStateForwarder fills the same two positions from hasMenu and its
                // incoming open flag.
                mediator.k(
                        NavigationMenuViewModel.createMenuState(
                                navigationMenuViewModel,
                                bool, Checks.areEqual(navigationMenuViewModel.menuVisible.d(), Boolean.TRUE)
                        )
                );
                return;
            case 1:
                e0_2 mediator2 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel2 = this.owner;
                List list = (List) obj;
                Checks.checkParameterNotNull(mediator2, "$this_apply");
                Checks.checkParameterNotNull(navigationMenuViewModel2, "this$0");
                // The incoming list is the third argument and is passed on unchecked, even when
                // null.
                mediator2.k(
                        navigationMenuViewModel2.buildMenuItems(
                                (SearchParams) navigationMenuViewModel2.siteSettingsLive.d(), (SortOrder) navigationMenuViewModel2.menuFooter.d(), list, (MenuFooter) navigationMenuViewModel2.menuHeader.d()
                        )
                );
                return;
            default:
                e0_2 mediator3 = this.$this_apply;
                NavigationMenuViewModel navigationMenuViewModel3 = this.owner;
                SortOrder sortOrder = (SortOrder) obj;
                Checks.checkParameterNotNull(mediator3, "$this_apply");
                Checks.checkParameterNotNull(navigationMenuViewModel3, "this$0");
                // The incoming sort order is the second argument. Everything else is read fresh
                // from the view model.
                mediator3.k(
                        navigationMenuViewModel3.buildMenuItems(
                                (SearchParams) navigationMenuViewModel3.siteSettingsLive.d(), sortOrder, (List) navigationMenuViewModel3.menuItemList.d(), (MenuFooter) navigationMenuViewModel3.menuHeader.d()
                        )
                );
                return;
        }
    }
}
