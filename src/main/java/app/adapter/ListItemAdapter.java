package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The adapter that CommonUtils.bindItems puts on a RecyclerView: one text row per item. */
public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Whether the rows take input. */
    public boolean enabled;
    private final List<Object> items = new ArrayList<>();

    public void setItems(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(String.valueOf(items.get(position)));
        row.setEnabled(enabled);
    }
}
