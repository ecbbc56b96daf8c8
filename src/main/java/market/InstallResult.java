/*
 * Plain arithmetic with no range check: code 3 gives state 2, and code 0 gives -1.
 */
package market;

/** 安装结果码换成列表项状态：码比状态大一 */
public final class InstallResult {
    public static int toState(int code) {
        return code - 1;
    }
}
