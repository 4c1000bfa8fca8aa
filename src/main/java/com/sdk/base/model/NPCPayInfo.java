/*
 * Immutable payment request: an item name, a price in fen, and ext2, which the tests show reaching
 * the channel SDK as its reserved field.
 */
package com.sdk.base.model;

public class NPCPayInfo {
    private final String itemName;
    /** 分 */
    private final int total;
    private final String ext2;

    public NPCPayInfo(String itemName, int total, String ext2) {
        this.itemName = itemName;
        this.total = total;
        this.ext2 = ext2;
    }

    public String getItemName() {
        return itemName;
    }

    public int getTotal() {
        return total;
    }

    public String getExt2() {
        return ext2;
    }
}
