/*
 * Rx consumer that ignores the value it receives and empties the activity's typed-key buffer by
 * setting its length to zero.
 */
package actions;

import com.ixrivex.store.MainActivity;

import io.reactivex.functions.Consumer;

/** 按键停止 3 秒后清空已输入的访问码 */
public final class KeyResetConsumer implements Consumer {
    private final MainActivity activity;

    public KeyResetConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        MainActivity.getKeyBuilder(activity).setLength(0);
    }
}
