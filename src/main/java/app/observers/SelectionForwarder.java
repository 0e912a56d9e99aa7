package app.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import java.util.Collections;
import kotlin.collections.CollectionsKt;
import app.bottomnav.MenuItem2;
import kotlin.jvm.internal.Intrinsics;
import settings.SettingsStore;
import settings.Theme;
import settings.ThemeDefaults;

public final class SelectionForwarder implements Observer {

    public final MediatorLiveData $this_apply;
    public final Object owner;

    // Selects which of the merged observers this instance acts as.
    public final int variant;

    /**
     * The owner type must match the variant: TabbedContentViewModel for 0, LiveData for 1,
     * SettingsStore otherwise.
     */
    public SelectionForwarder(MediatorLiveData mediator, Object owner, int variant) {
        this.variant = variant;
        this.$this_apply = mediator;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                MutableLiveData mediator = this.$this_apply;
                TabbedContentViewModel tabbedContentViewModel = (TabbedContentViewModel) this.owner;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(mediator, "$this_apply");
                Intrinsics.checkNotNullParameter(tabbedContentViewModel, "this$0");

                // Null tabs count as an empty list. The incoming index must not be null.
                List<MenuItem2> it = tabbedContentViewModel.getTabs().getValue();

                Intrinsics.checkNotNullExpressionValue(num, "index");
                mediator.setValue(CollectionsKt.getOrNull(it == null ? Collections.emptyList() : it, num.intValue()));
                return;
            case 1:
                MutableLiveData mediator2 = this.$this_apply;
                LiveData liveData = (LiveData) this.owner;
                Intrinsics.checkNotNullParameter(mediator2, "$mediator");
                Intrinsics.checkNotNullParameter(liveData, "$toggle");
                // The roles are reversed from ListPositionForwarder here. The owner is the toggle
                // and the incoming value is what gets forwarded, but only while the toggle is
                // TRUE.
                mediator2.setValue(!Intrinsics.areEqual(liveData.getValue(), Boolean.TRUE) ? null : obj);
                return;
            default:
                SettingsStore $this_initSelectionForwarding = (SettingsStore) this.owner;
                MutableLiveData $this$selectionMediator = this.$this_apply;
                Theme it2 = (Theme) obj;
                Intrinsics.checkNotNullParameter($this$selectionMediator, "$this_apply");
                Intrinsics.checkNotNullParameter($this_initSelectionForwarding, "this$0");
                // A null theme counts as ThemeDefaults. ThemeDefaults is then replaced by fallbackTheme's
                // value, and any other theme passes through unchanged.
                if (it2 == null) {
                    it2 = ThemeDefaults.INSTANCE;
                }

                $this$selectionMediator.setValue(
                        Intrinsics.areEqual(
                                it2, ThemeDefaults.INSTANCE) ? ((Theme) $this_initSelectionForwarding.fallbackTheme.getValue()) : it2
                );
                return;
        }
    }
}
