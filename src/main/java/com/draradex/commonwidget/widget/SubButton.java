/*
 * A Button subclass that adds no behaviour; each constructor hands its arguments unchanged to
 * Button, whether the view is built in code or inflated from XML.
 */
package com.draradex.commonwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SubButton extends Button {

    public SubButton(Context context) {
        super(context);
    }

    public SubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
