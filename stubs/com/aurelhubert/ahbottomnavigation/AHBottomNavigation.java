/*
 * Stand-in for the AHBottomNavigation library's tab bar, which is not served in a build for
 * androidx. Written from this app's calls: a row of items, icon above title, the current one in
 * the accent colour; the listener decides whether a selected item becomes current.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    public enum TitleState { ALWAYS_SHOW }

    public interface OnTabSelectedListener {
        /**
         * Answers whether the item at position becomes the current one.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = 0;
    private int accentColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private int coloredModeActiveColor;
    private int coloredModeInactiveColor;
    private boolean useElevation;
    private boolean translucentNavigationEnabled;
    private boolean behaviorTranslationEnabled;
    private TitleState titleState = TitleState.ALWAYS_SHOW;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        items.addAll(newItems);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(items.get(i).getDrawable());
            int iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            cell.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setSingleLine();
            cell.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateColors();
    }

    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) getChildAt(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            ((ImageView) cell.getChildAt(0)).setColorFilter(color);
            ((TextView) cell.getChildAt(1)).setTextColor(color);
        }
    }

    public void setCurrentItem(int position) {
        if (tabSelectedListener == null || tabSelectedListener.onTabSelected(position, position == currentItem)) {
            currentItem = position;
            updateColors();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void hideBottomNavigation() {
        setVisibility(GONE);
    }

    public void restoreBottomNavigation() {
        setVisibility(VISIBLE);
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateColors();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateColors();
    }

    /**
     * From here down, the coloured-mode colours, elevation, translucent navigation, scroll-driven
     * hiding and title state are only stored in this stub and never change how the bar looks or
     * moves, unlike in the library, which applies them to the bar.
     */
    public void setColoredModeColors(int activeColor, int inactiveColor) {
        coloredModeActiveColor = activeColor;
        coloredModeInactiveColor = inactiveColor;
    }

    public void setUseElevation(boolean useElevation) {
        this.useElevation = useElevation;
    }

    public void setTranslucentNavigationEnabled(boolean enabled) {
        translucentNavigationEnabled = enabled;
    }

    public void setBehaviorTranslationEnabled(boolean enabled) {
        behaviorTranslationEnabled = enabled;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
    }
}
