// Stand-in for androidx.databinding.ViewDataBinding of the data-binding runtime, which no registry
// serves: the base of the binding classes written in the source (a layout's root view and the
// variables set on it). Only the members that the app calls. LiveData fields are observed for
// as long as the binding lives (no lifecycle owner), and a rebind is posted to the main thread.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    private final LiveData<?>[] liveDataFields;
    private final Observer<?>[] observers;
    private boolean rebindPending;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.liveDataFields = new LiveData<?>[localFieldCount];
        this.observers = new Observer<?>[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    /** Kept for the callers; LiveData fields are observed for as long as the binding lives. */
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Sets the layout's variable with this BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Views of the layout by their tag's index ("layout/name_0" is the root, "binding_N" others). */
    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings, Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapViews(root, bindings);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).matches(".*_\\d+")) {
            String text = (String) tag;
            int index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            if (index < bindings.length) bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapViews(group.getChildAt(i), bindings);
        }
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    /** Observes the LiveData of this field id in place of the one before; its changes call onFieldChange. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (liveDataFields[localFieldId] == liveData) return false;
        if (liveDataFields[localFieldId] != null) {
            liveDataFields[localFieldId].removeObserver((Observer) observers[localFieldId]);
        }
        liveDataFields[localFieldId] = liveData;
        if (liveData != null) {
            Observer<Object> observer = value -> {
                if (onFieldChange(localFieldId, liveData, 0)) requestRebind();
            };
            observers[localFieldId] = observer;
            ((LiveData<Object>) liveData).observeForever(observer);
        }
        return true;
    }

    protected void requestRebind() {
        if (rebindPending) return;
        rebindPending = true;
        new Handler(Looper.getMainLooper()).post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        rebindPending = false;
        if (hasPendingBindings()) executeBindings();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean hasPendingBindings() {
        return false;
    }

    protected void executeBindings() {
    }
}
