/*
 * When given a market item, removes the download subscription stored under its package name in the
 * update checker's downloads map and disposes it; a missing map or entry is ignored.
 */
package market;

import androidx.collection.SimpleArrayMap;

import com.ixrivex.store.datas.MarketItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DownloadRemover implements Consumer {
  @Override
  public void accept(Object o) {
    MarketItem bean = (MarketItem) o;
    SimpleArrayMap downloads = owner.downloads;
    if (downloads != null) {
      Disposable download = (Disposable) downloads.remove(bean.packageName);
      if (download != null) {
        download.dispose();
      }
    }
  }

  public DownloadRemover(UpdateChecker owner) {
    super();
    this.owner = owner;
  }

  public final UpdateChecker owner;
}
