// 桩：代替 linklib 的更新监听者，默认不做事。
package com.linklib.listeners;

import java.io.File;

public class OnSimpleActListener {
    public void onUpdate(File file, String newVerName) {
    }
}
