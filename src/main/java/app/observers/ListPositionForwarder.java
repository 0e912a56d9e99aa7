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

    public final MutableLiveData mediator;
    public final Object owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    /**
     * The owner type must match the variant: TabbedContentViewModel for 0, LiveData for 1,
     * SettingsStore otherwise. A mismatch throws ClassCastException in onChanged.
     */
    public ListPositionForwarder(MediatorLiveData mediator, Object owner, int variant) {
        this.variant = variant;
        this.mediator = mediator;
        this.owner = owner;
    }

    /**
     * Always builds variant 2, with the store as owner.
     */
    public ListPositionForwarder(SettingsStore settingsStore, MediatorLiveData mediator) {
        this.variant = 2;
        this.owner = settingsStore;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) this.owner;
                List tabs = (List) obj;
                Intrinsics.checkNotNullExpressionValue(tabs, "it");

                // A missing selected index falls back to 0. The list itself must not be null.
                Number index = tabbedContentViewModel.getSelectedTab().getValue();
                mediator.setValue(CollectionsKt.getOrNull(tabs, (index == null ? Integer.valueOf(0) : index).intValue()));
                return;
            case 1:
                LiveData liveData = (LiveData) this.owner;
                // Forwards the owner LiveData's value only while the incoming flag is TRUE. A null
                // or false flag forwards null.
                mediator.setValue(Intrinsics.areEqual((Boolean) obj, Boolean.TRUE) ? liveData.getValue() : null);
                return;
            default:
                SettingsStore settingsStore = (SettingsStore) this.owner;
                Theme incomingTheme = (Theme) obj;

                // The user theme wins unless it is null or ThemeDefaults, and then the incoming theme is
                // forwarded. For example, user ThemeDefaults with incoming X forwards X, while user Y
                // forwards Y whatever arrives.
                Theme theme = settingsStore.userTheme.getValue();
                if (theme == null) {
                    theme = ThemeDefaults.INSTANCE;
                }
                if (Intrinsics.areEqual(theme, ThemeDefaults.INSTANCE)) {
                    theme = incomingTheme;
                }
                mediator.setValue(theme);
                return;
        }
    }
}
