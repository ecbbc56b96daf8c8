package collect;

/** SparseMap 的数组工具 */
public final class ContainerHelpers {

    /** 容纳 need 个 int 的数组长度：字节数取 2 的幂减 12 */
    public static int idealIntArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need * 4 <= (1 << i) - 12) return ((1 << i) - 12) / 4;
        }
        return need;
    }

    /** 在 keys 的前 size 项中二分查找 key；找不到时返回插入位置取反 */
    public static int binarySearch(int[] keys, int size, int key) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (keys[mid] < key) lo = mid + 1;
            else if (keys[mid] > key) hi = mid - 1;
            else return mid;
        }
        return ~lo;
    }
}
