/*
 * Stand-in for the AHBottomNavigation library's tab item (see AHBottomNavigation): a title and
 * an icon.
 */
package com.aurelhubert.ahbottomnavigation;

import android.graphics.drawable.Drawable;

public class AHBottomNavigationItem {
    private final String title;
    private final Drawable drawable;
    private int color;

    public AHBottomNavigationItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public AHBottomNavigationItem(String title, Drawable drawable, int color) {
        this(title, drawable);
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
