/*
 * A dialog whose layout is built in code: a vertical, centered LinearLayout holding a ProgressBar
 * above a message TextView.
 */
package com.draradex.localmodelibrary2.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner with a message under it.
 */
public class CustomLoading extends Dialog {
    private final TextView mMessage;

    public CustomLoading(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp is converted to pixels by screen density; for example, 72 px at density 3.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        mMessage = new TextView(activity);
        mMessage.setGravity(Gravity.CENTER);
        layout.addView(mMessage);
        setContentView(layout);
    }

    /**
     * Can be called while the dialog is showing to change the text in place.
     */
    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
