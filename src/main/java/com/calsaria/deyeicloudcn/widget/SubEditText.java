/*
 * A plain Android EditText under the app's widget name with no added behavior; its three
 * constructors forward unchanged for code and layout XML.
 */
package com.calsaria.deyeicloudcn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SubEditText extends EditText {

    public SubEditText(Context context) {
        super(context);
    }

    public SubEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
