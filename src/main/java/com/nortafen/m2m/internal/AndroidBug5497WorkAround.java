/*
 * Resizes an activity's content view when the soft keyboard shows or hides. A global layout
 * listener sets the content child's height to the visible window area each time that area changes.
 * Each call to assistActivity attaches a new listener, and it stays for as long as the view tree
 * holds it.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Workaround to made scrollable certain views that would normally be blocked by android's keyboard
 */
public class AndroidBug5497WorkAround {

    private View mChildOfContent;

    private int usableHeightPrevious;

    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497WorkAround(Activity activity) {
        // Expects android.R.id.content to hold at least one child, so it must be called after the
        // activity's layout has been set.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout with a nonzero visible height
        // always resizes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root of 2000 and a visible height of 1200 give a difference of 800, which
            // is more than 500, so the height becomes 2000 - 800 = 1200. Both branches therefore
            // set the visible height.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just become hidden
                frameLayoutParams.height = usableHeightNow;
            }

            // The layout request is posted to a later main-thread pass instead of running inside
            // the current layout callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mChildOfContent.requestLayout();
                }
            });

            usableHeightPrevious = usableHeightNow;
        }
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497WorkAround(activity);
    }

}
