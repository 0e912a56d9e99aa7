/*
 * Copies a LiveData change into a MediatorLiveData, using one of three rules chosen by variant.
 * Variant 0 uses the incoming tab index to pick an element of the owner's tab list. Variant 1
 * forwards a value only while a Boolean toggle is true. Any other variant resolves a theme against
 * the settings store's fallback. The owner must match the variant: TabbedContentViewModel for 0,
 * LiveData for 1, SettingsStore otherwise. A mismatch throws ClassCastException. Each call reads
 * the other input's current value instead of caching it.
 */
package app.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import java.util.Collections;
import kotlin.collections.CollectionsKt;
import app.bottomnav.ViewModelWithLayoutId;
import kotlin.jvm.internal.Intrinsics;
import settings.SettingsStore;
import settings.Theme;
import settings.ThemeDefaults;

public final class SelectionForwarder implements Observer {

    public final MutableLiveData mediator;
    public final Object owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    public SelectionForwarder(MediatorLiveData mediator, Object owner, int variant) {
        this.variant = variant;
        this.mediator = mediator;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) this.owner;
                Integer index = (Integer) obj;

                List<ViewModelWithLayoutId> tabs = tabbedContentViewModel.getTabs().getValue();

                // A null index throws a NullPointerException here, before any lookup.
                Intrinsics.checkNotNullExpressionValue(index, "index");
                // A missing tab list counts as empty, and getOrNull returns null when the index is
                // out of range. For example, index 3 on a two-tab list forwards null instead of
                // throwing.
                mediator.setValue(CollectionsKt.getOrNull(tabs == null ? Collections.emptyList() : tabs, index.intValue()));
                return;
            case 1:
                LiveData toggle = (LiveData) this.owner;
                // Forwards obj only while the toggle holds exactly TRUE. FALSE, null or an unset
                // toggle forwards null.
                mediator.setValue(!Intrinsics.areEqual(toggle.getValue(), Boolean.TRUE) ? null : obj);
                return;
            default:
                SettingsStore settingsStore = (SettingsStore) this.owner;
                Theme theme = (Theme) obj;
                // A null theme counts as ThemeDefaults. ThemeDefaults is then replaced by fallbackTheme's
                // value, and any other theme passes through unchanged.
                if (theme == null) {
                    theme = ThemeDefaults.INSTANCE;
                }

                mediator.setValue(
                        Intrinsics.areEqual(
                                theme, ThemeDefaults.INSTANCE) ? settingsStore.fallbackTheme.getValue() : theme
                );
                return;
        }
    }
}
