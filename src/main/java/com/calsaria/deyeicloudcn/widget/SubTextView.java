/*
 * Keeps the common text view's behavior and passes all three standard view constructors through,
 * so layouts and code can both create it.
 */
package com.calsaria.deyeicloudcn.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for {@link com.draradex.commonwidget.widget.SubTextView}.
 */
public class SubTextView extends com.draradex.commonwidget.widget.SubTextView {

    public SubTextView(Context context) {
        super(context);
    }

    public SubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The form inflation uses when a default style attribute applies.
     */
    public SubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
