/*
 * Plain data for one store entry. Equality and hash use only packageName, so entries with the same
 * package match even when their version or state differ.
 */
package com.ixrivex.store.datas;

import java.util.Objects;

/** 商店中的一个应用，按包名区分 */
public class MarketItem {
    public String iconUrl;
    public String fileUrl;
    public String name;
    public int version;
    public String packageName;
    public boolean isVip;
    public int state;
    public int progress;

    @Override
    public boolean equals(Object o) {
        return o instanceof MarketItem && Objects.equals(packageName, ((MarketItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }
}
