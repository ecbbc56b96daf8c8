package market;

import com.ixrivex.store.datas.MarketItem;

import callback.ValueCallback;
import collect.SimpleMap;
import disposable.TaskHandle;

public final class DownloadRemover implements ValueCallback {
  @Override
  public void call(Object o) {
    MarketItem bean = (MarketItem) o;
    SimpleMap downloads = owner.downloads;
    if (downloads != null) {
      TaskHandle download = (TaskHandle) downloads.remove(bean.packageName);
      if (download != null) {
        download.cancel();
      }
    }
  }

  public DownloadRemover(UpdateChecker owner) {
    super();
    this.owner = owner;
  }

  public final UpdateChecker owner;
}
