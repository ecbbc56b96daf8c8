/*
 * Runnable that takes the holder at adapter position 0 and requests focus on it; if that row is
 * not laid out yet, the lookup gives null and nothing happens.
 */
package adapters;

/** 首项可见后让它获得焦点 */
public final class FocusFirstTask implements Runnable {
    private final MarketAdapter adapter;

    public FocusFirstTask(MarketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        MarketAdapter.ItemHolder holder = (MarketAdapter.ItemHolder) adapter.recyclerView.findViewHolderForAdapterPosition(0);
        if (null != holder) holder.setFocused(true);
    }
}
