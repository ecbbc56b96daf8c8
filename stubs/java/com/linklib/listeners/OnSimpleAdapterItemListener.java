// 桩：代替 linklib 的列表项点击监听者，默认不做事。
package com.linklib.listeners;

import android.view.View;

public class OnSimpleAdapterItemListener {
    public void onItemClick(View v, int position) {
    }
}
