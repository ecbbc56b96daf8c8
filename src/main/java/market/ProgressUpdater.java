/*
 * Applies one download percentage to the market list. It finds the item with the same package name
 * as the download, stores the value on it and, when that row is visible, updates its view holder's
 * progress display. Downloader subscribes a new instance on the main thread for every chunk it
 * writes.
 */
package market;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.store.datas.MarketItem;

import java.util.ArrayList;

import adapters.MarketAdapter;
import io.reactivex.functions.Consumer;

public final class ProgressUpdater implements Consumer {
  @Override
  public void accept(Object o) {
    Integer progress = (Integer) o;
    MarketAdapter adapter = owner.holder;
    if (adapter != null) {
      String packageName = item.packageName;
      int value = progress;
      ArrayList items = adapter.items;
      if (items != null) {
        // Items are matched by package name.
        MarketItem key = new MarketItem();
        key.packageName = packageName;
        int index = items.indexOf(key);
        MarketItem target = adapter.getItem(index);
        if (target != null) {
          target.progress = value;
        }
        RecyclerView list = adapter.recyclerView;
        MarketAdapter.ItemHolder viewHolder;
        if (list == null) {
          viewHolder = null;
        } else {
          // This is null when the row is not laid out; the value then stays only on the item.
          viewHolder = (MarketAdapter.ItemHolder) list.findViewHolderForAdapterPosition(index);
        }
        if (viewHolder != null) {
          viewHolder.setProgress(value);
        }
      }
    }
  }

  public ProgressUpdater(Downloader owner, MarketItem item) {
    super();
    this.owner = owner;
    this.item = item;
  }

  public final Downloader owner;
  public final MarketItem item;
}
