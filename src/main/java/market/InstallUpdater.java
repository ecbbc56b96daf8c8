/*
 * Applies an install outcome to the market list. True becomes code 1 and false becomes code 3,
 * which InstallResult turns into a state that is stored on the matching item and, if its row is on
 * screen, shown on that row's view holder. Downloader creates one per package and hands it to the
 * install receiver.
 */
package market;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.store.datas.MarketItem;

import java.util.ArrayList;

import adapters.MarketAdapter;
import io.reactivex.functions.Consumer;

public final class InstallUpdater implements Consumer {
  @Override
  public void accept(Object o) {
    Boolean result = (Boolean) o;
    int code = result.booleanValue() ? 1 : 3;
    MarketAdapter adapter = owner.holder;
    if (adapter != null) {
      int state = InstallResult.toState(code);
      ArrayList items = adapter.items;
      if (items != null) {
        // Items are matched by package name.
        MarketItem key = new MarketItem();
        key.packageName = packageName;
        int index = items.indexOf(key);
        MarketItem target = adapter.getItem(index);
        if (target != null) {
          target.state = state;
        }
        RecyclerView list = adapter.recyclerView;
        MarketAdapter.ItemHolder viewHolder;
        if (list == null) {
          viewHolder = null;
        } else {
          // findViewHolderForAdapterPosition returns null when the row is not currently laid out;
          // in that case only the item's state changes.
          viewHolder = (MarketAdapter.ItemHolder) list.findViewHolderForAdapterPosition(index);
        }
        if (viewHolder != null) {
          viewHolder.setState(state);
        }
      }
    }
  }

  public InstallUpdater(Downloader owner, String packageName) {
    super();
    this.owner = owner;
    this.packageName = packageName;
  }

  public final Downloader owner;
  public final String packageName;
}
