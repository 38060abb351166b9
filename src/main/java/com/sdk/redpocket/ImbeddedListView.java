package com.sdk.redpocket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView embedded in a scrolling page: it measures all its rows, so the page scrolls instead of
 * the list.
 */
public class ImbeddedListView extends ListView {

    public ImbeddedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
