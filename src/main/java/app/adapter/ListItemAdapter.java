/*
 * Keeps its own copy of the items and picks each row's view type from its item. A view model's
 * layout resource id serves directly as the view type, and 0 marks a plain text row. Binding then
 * either sets the item as the layout's viewModel variable or shows the item's text, and applies
 * enabled to the row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bottomnav.ViewModelWithLayoutId;
import edu.tarleton.m.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter that CommonUtils.bindItems puts on a RecyclerView: a view model (ViewModelWithLayoutId)
 * shows in its own layout, bound to it; any other item is one text row.
 */
public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Whether the rows take input. */
    public boolean enabled;
    private final List<Object> items = new ArrayList<>();

    public void setItems(List<?> newItems) {
        // The items are copied, so later changes to the caller's list don't reach the adapter
        // until setItems runs again; the whole list then redraws.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Items sharing a layout share recycled holders; a resource id is never 0, so text rows
        // can't collide with a layout.
        return item instanceof ViewModelWithLayoutId ? ((ViewModelWithLayoutId) item).getLayoutRes() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false));
        }
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingHolder) {
            ((BindingHolder) holder).binding.setVariable(BR.viewModel, items.get(position));
            // enabled is read at bind time, so a change reaches only rows bound afterwards, unless
            // the list is redrawn.
            holder.itemView.setEnabled(enabled);
            return;
        }
        TextView row = (TextView) holder.itemView;
        // String.valueOf shows a null item as the text "null".
        row.setText(String.valueOf(items.get(position)));
        row.setEnabled(enabled);
    }

    private static final class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
