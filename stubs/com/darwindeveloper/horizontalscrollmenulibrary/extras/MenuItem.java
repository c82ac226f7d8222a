// Stand-in for the Horizontal Scroll Menu library (com.darwindeveloper): one menu entry, an icon
// (drawable id) and a word.
package com.darwindeveloper.horizontalscrollmenulibrary.extras;

public class MenuItem {
    private final int icon;
    private final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
