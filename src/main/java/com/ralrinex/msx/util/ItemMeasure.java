/*
 * Mutable width and height pair set at construction; toString prints both, e.g. "ItemMeasure
 * [itemW=120, itemH=80]".
 */
package com.ralrinex.msx.util;

/**
 * Item布局控件的测量，预设宽高
 */
public class ItemMeasure {
    public int itemW;
    public int itemH;

    @Override
    public String toString() {
        return "ItemMeasure [itemW=" + itemW + ", itemH=" + itemH + "]";
    }

    public ItemMeasure(int itemW, int itemH) {
        this.itemW = itemW;
        this.itemH = itemH;
    }
}
