/*
 * Mutable pair of one tab's title and its colour as an int, stored unchecked.
 */
package jp.co.veltator.mujinote.listview;

/**
 * タブ一件分のタイトルと色
 */
public class TabItemsDTO {

    private String tabTitle;
    private int tabColor;

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public int getTabColor() {
        return tabColor;
    }

    public void setTabColor(int tabColor) {
        this.tabColor = tabColor;
    }
}
