// 桩：代替 androidx 的 GridLayoutManager，只记下列数。
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Keeps only the span count, where the androidx class also lays out the items.
 */
public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
