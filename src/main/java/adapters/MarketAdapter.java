/*
 * RecyclerView adapter for MarketItem rows. Callers fill the public items list, and each bound row
 * shows the name, a state label and an icon loaded by Glide. Row clicks fan out to every
 * registered listener with the bound position. ItemHolder keeps the three views and turns a state
 * index or a percentage into the state text.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hellotv.store.R;
import com.ixrivex.store.datas.MarketItem;
import com.linklib.listeners.OnSimpleAdapterItemListener;

import java.util.ArrayList;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.ItemHolder> {
    /**
     * Callers change this list directly and must notify the adapter themselves, since nothing here
     * calls a notify method.
     */
    public final ArrayList<MarketItem> items = new ArrayList<>();
    public final RecyclerView recyclerView;
    /**
     * Listeners are called in the order they were added, and adding the same listener twice calls
     * it twice.
     */
    private final ArrayList<OnSimpleAdapterItemListener> listeners = new ArrayList<>();

    public MarketAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addListener(OnSimpleAdapterItemListener listener) {
        listeners.add(listener);
    }

    public MarketItem getItem(int position) {
        // Positions outside 0..size-1 give null instead of throwing.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        MarketItem item = items.get(position);
        holder.nameV.setText(item.name);
        holder.setState(item.state);
        Glide.with(holder.itemView.getContext()).load(item.iconUrl).into(holder.iconV);
        // Each bind replaces the row's click listener, which reports the position this row was
        // bound at.
        holder.itemView.setOnClickListener(v -> {
            for (OnSimpleAdapterItemListener l : listeners) l.onItemClick(v, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView iconV;
        final TextView nameV;
        final TextView stateV;

        ItemHolder(View itemView) {
            super(itemView);
            iconV = itemView.findViewById(R.id.item_icon_v);
            nameV = itemView.findViewById(R.id.item_name_v);
            stateV = itemView.findViewById(R.id.item_state_v);
        }

        public void setFocused(boolean focused) {
            // Passing false does nothing: focus is never cleared here.
            if (focused) itemView.requestFocus();
        }

        public void setState(int state) {
            // The state is used directly as an index into the market_states array, so it must lie
            // in 0..length-1; for example, state 0 shows the first entry.
            stateV.setText(itemView.getResources().getStringArray(R.array.market_states)[state]);
        }

        public void setProgress(int progress) {
            // This replaces the state label with a percentage, so 42 shows as "42%", until the
            // next setState call.
            stateV.setText(progress + "%");
        }
    }
}
