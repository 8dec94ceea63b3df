package com.calsaria.deyeicloudcn.dialog;

import android.app.Activity;

/**
 * The app's name for {@link com.draradex.commonwidget.Dialog.CustomAlertDialog}; its Builder is
 * inherited from there.
 */
public class CustomAlertDialog extends com.draradex.commonwidget.Dialog.CustomAlertDialog {

    protected CustomAlertDialog(Activity activity) {
        super(activity);
    }
}
