package app.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import settings.SettingsStore;
import settings.Theme;
import settings.ThemeDefaults;

public final class ListPositionForwarder implements Observer {

    public final MediatorLiveData $this_apply;
    public final Object owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    /**
     * The owner type must match the variant: TabbedContentViewModel for 0, LiveData for 1,
     * SettingsStore otherwise. A mismatch throws ClassCastException in c().
     */
    public ListPositionForwarder(MediatorLiveData mediator, Object owner, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = owner;
    }

    /**
     * Always builds variant 2, with the store as owner.
     */
    public ListPositionForwarder(SettingsStore settingsStore, MediatorLiveData mediator) {
        this.variant = 2;
        this.owner = settingsStore;
        this.$this_apply = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                MutableLiveData mediator = this.$this_apply;
                TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) this.owner;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(mediator, "$this_apply");
                Intrinsics.checkNotNullParameter(tabbedContentViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");

                // A missing selected index falls back to 0. The list itself must not be null.
                Number index = (Integer) tabbedContentViewModel.getSelectedTab().getValue();
                mediator.setValue(CollectionsKt.getOrNull(list, (index == null ? Integer.valueOf(0) : index).intValue()));
                return;
            case 1:
                MutableLiveData mediator2 = this.$this_apply;
                LiveData liveData = (LiveData) this.owner;
                Intrinsics.checkNotNullParameter(mediator2, "$mediator");
                Intrinsics.checkNotNullParameter(liveData, "$this_withToggle");
                // Forwards the owner LiveData's value only while the incoming flag is TRUE. A null
                // or false flag forwards null.
                mediator2.setValue(Intrinsics.areEqual((Boolean) obj, Boolean.TRUE) ? liveData.getValue() : null);
                return;
            default:
                SettingsStore $this_initThemeForwarding = (SettingsStore) this.owner;
                MutableLiveData $this$themeMediator = this.$this_apply;
                Theme it2 = (Theme) obj;
                Intrinsics.checkNotNullParameter($this_initThemeForwarding, "this$0");
                Intrinsics.checkNotNullParameter($this$themeMediator, "$this_apply");

                // The user theme wins unless it is null or ThemeDefaults, and then the incoming theme is
                // forwarded. For example, user ThemeDefaults with incoming X forwards X, while user Y
                // forwards Y whatever arrives.
                Theme AccentColor = $this_initThemeForwarding.userTheme.getValue();
                if (AccentColor == null) {
                    AccentColor = ThemeDefaults.INSTANCE;
                }
                if (Intrinsics.areEqual(AccentColor, ThemeDefaults.INSTANCE)) {
                    AccentColor = it2;
                }
                $this$themeMediator.setValue(AccentColor);
                return;
        }
    }
}
