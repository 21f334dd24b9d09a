/*
 * Pull-to-refresh layout that lets a gesture go to child views once it moves sideways past the
 * touch slop, and that intercepts nothing while enableSwipe is false.
 */
package se.garsatix.nlt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    /**
     * Scaled touch slop in pixels, the sideways travel allowed before a drag counts as horizontal.
     */
    private int mTouchSlop;
    private float mPrevX;
    public boolean enableSwipe = true;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableSwipe){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPrevX = MotionEvent.obtain(event).getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float eventX = event.getX();
                    float xDiff = Math.abs(eventX - mPrevX);

                    // Sideways travel beyond the slop is left to children, e.g. slop 24, down at
                    // x=100, move to x=130 gives 30 and returns false.
                    if (xDiff > mTouchSlop) {
                        return false;
                    }
            }

            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }
}
