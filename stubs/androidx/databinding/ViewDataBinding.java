// Stand-in for androidx.databinding.ViewDataBinding of the data-binding runtime, which no registry
// serves: the base of the binding classes written in the source (a layout's root view and the
// variables set on it). Only the members that the app calls.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Sets the layout's variable with this BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);
}
