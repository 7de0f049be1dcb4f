/*
 * Plain holder for a navigation drawer entry, storing two int values (icon and item) and a
 * separator flag that default to 0 and false, with no validation or parceling.
 */
package com.caltavia.net_empregos_common.model;

public class ItemNavDrawer {

    private int icon;
    private int item;
    private boolean isSeparator;

    public int getIcon() {
        return icon;
    }

    public int getItem() {
        return item;
    }

    public boolean isSeparator() {
        return isSeparator;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setSeparator(boolean separator) {
        isSeparator = separator;
    }
}
