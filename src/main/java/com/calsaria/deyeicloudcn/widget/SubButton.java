/*
 * Forwards the three standard view constructors unchanged to the common widget, so it can be made
 * in code or inflated from layout XML.
 */
package com.calsaria.deyeicloudcn.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for {@link com.draradex.commonwidget.widget.SubButton}.
 */
public class SubButton extends com.draradex.commonwidget.widget.SubButton {

    public SubButton(Context context) {
        super(context);
    }

    public SubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used by inflation when a default style attribute is given.
     */
    public SubButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
