package app.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import java.util.List;

import collections.ListUtils;
import runtime.Checks;
import settings.SettingsStore;
import settings.Theme;
import settings.ThemeDefaults;

public final class ListPositionForwarder implements f0_2 {

    public final d0_2 $this_apply;
    public final Object owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    /**
     * The owner type must match the variant: TabbedContentViewModel for 0, LiveData for 1,
     * SettingsStore otherwise. A mismatch throws ClassCastException in c().
     */
    public ListPositionForwarder(d0_2 mediator, Object owner, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = owner;
    }

    /**
     * Always builds variant 2, with the store as owner.
     */
    public ListPositionForwarder(SettingsStore settingsStore, d0_2 mediator) {
        this.variant = 2;
        this.owner = settingsStore;
        this.$this_apply = mediator;
    }

    @Override
    public final void c(Object obj) {
        switch (this.variant) {
            case 0:
                e0_2 mediator = this.$this_apply;
                TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) this.owner;
                List list = (List) obj;
                Checks.checkParameterNotNull(mediator, "$this_apply");
                Checks.checkParameterNotNull(tabbedContentViewModel, "this$0");
                Checks.checkValueNotNull(list, "it");

                // A missing selected index falls back to 0. The list itself must not be null.
                Number index = (Integer) tabbedContentViewModel.selectedIndex.d();
                mediator.k(ListUtils.elementAt(list, (index == null ? Integer.valueOf(0) : index).intValue()));
                return;
            case 1:
                e0_2 mediator2 = this.$this_apply;
                LiveData liveData = (LiveData) this.owner;
                Checks.checkParameterNotNull(mediator2, "$mediator");
                Checks.checkParameterNotNull(liveData, "$this_withToggle");
                // Forwards the owner LiveData's value only while the incoming flag is TRUE. A null
                // or false flag forwards null.
                mediator2.k(Checks.areEqual((Boolean) obj, Boolean.TRUE) ? liveData.d() : null);
                return;
            default:
                SettingsStore $this_initThemeForwarding = (SettingsStore) this.owner;
                e0_2 $this$themeMediator = this.$this_apply;
                Theme it2 = (Theme) obj;
                Checks.checkParameterNotNull($this_initThemeForwarding, "this$0");
                Checks.checkParameterNotNull($this$themeMediator, "$this_apply");

                // The user theme wins unless it is null or DEFAULT, and then the incoming theme is
                // forwarded. For example, user DEFAULT with incoming X forwards X, while user Y
                // forwards Y whatever arrives.
                Theme AccentColor = $this_initThemeForwarding.userTheme.d();
                if (AccentColor == null) {
                    AccentColor = ThemeDefaults.DEFAULT;
                }
                if (Checks.areEqual(AccentColor, ThemeDefaults.DEFAULT)) {
                    AccentColor = it2;
                }
                $this$themeMediator.k(AccentColor);
                return;
        }
    }
}
