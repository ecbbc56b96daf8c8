package market;

import com.ixrivex.store.datas.MarketItem;

import collect.SimpleMap;

public final class DownloadRemover implements x1.b_2 {
  @Override
  public void a(Object o) {
    MarketItem bean = (MarketItem) o;
    SimpleMap downloads = owner.downloads;
    if (downloads != null) {
      v1.b_2 download = (v1.b_2) downloads.remove(bean.packageName);
      if (download != null) {
        download.b();
      }
    }
  }

  public DownloadRemover(UpdateChecker owner) {
    super();
    this.owner = owner;
  }

  public final UpdateChecker owner;
}
