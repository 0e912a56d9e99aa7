package app.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import java.util.List;

import collections.EmptyList;
import collections.ListUtils;
import menu.MenuItem;
import runtime.Checks;
import settings.SettingsStore;
import settings.Theme;
import settings.ThemeDefaults;

public final class SelectionForwarder implements f0_2 {

    public final d0_2 $this_apply;
    public final Object owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    /**
     * The owner type must match the variant: TabbedContentViewModel for 0, LiveData for 1,
     * SettingsStore otherwise.
     */
    public SelectionForwarder(d0_2 mediator, Object owner, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = owner;
    }

    @Override
    public final void c(Object obj) {
        switch (this.variant) {
            case 0:
                e0_2 mediator = this.$this_apply;
                TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) this.owner;
                Integer num = (Integer) obj;
                Checks.checkParameterNotNull(mediator, "$this_apply");
                Checks.checkParameterNotNull(tabbedContentViewModel, "this$0");

                // Null tabs count as an empty list. The incoming index must not be null.
                List<MenuItem> it = tabbedContentViewModel.tabs.d();

                Checks.checkValueNotNull(num, "index");
                mediator.k(ListUtils.elementAt(it == null ? EmptyList.INSTANCE : it, num.intValue()));
                return;
            case 1:
                e0_2 mediator2 = this.$this_apply;
                LiveData liveData = (LiveData) this.owner;
                Checks.checkParameterNotNull(mediator2, "$mediator");
                Checks.checkParameterNotNull(liveData, "$toggle");
                // The roles are reversed from ListPositionForwarder here. The owner is the toggle
                // and the incoming value is what gets forwarded, but only while the toggle is
                // TRUE.
                mediator2.k(!Checks.areEqual(liveData.d(), Boolean.TRUE) ? null : obj);
                return;
            default:
                SettingsStore $this_initSelectionForwarding = (SettingsStore) this.owner;
                e0_2 $this$selectionMediator = this.$this_apply;
                Theme it2 = (Theme) obj;
                Checks.checkParameterNotNull($this$selectionMediator, "$this_apply");
                Checks.checkParameterNotNull($this_initSelectionForwarding, "this$0");
                // A null theme counts as DEFAULT. DEFAULT is then replaced by fallbackTheme's
                // value, and any other theme passes through unchanged.
                if (it2 == null) {
                    it2 = ThemeDefaults.DEFAULT;
                }

                $this$selectionMediator.k(
                        Checks.areEqual(
                                it2, ThemeDefaults.DEFAULT) ? ((Theme) $this_initSelectionForwarding.fallbackTheme.d()) : it2
                );
                return;
        }
    }
}
