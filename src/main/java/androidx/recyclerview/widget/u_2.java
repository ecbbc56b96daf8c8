package androidx.recyclerview.widget;

/** 安装结果码换成列表项状态：码比状态大一 */
public final class u_2 {
    public static int b(int code) {
        return code - 1;
    }
}
