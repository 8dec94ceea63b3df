/*
 * Builds the alert through its Builder: setters only store texts, listeners and the back-key
 * choice. create inflates the layout binding and wires its views into a new dialog, which the
 * caller still has to show. Each create makes a fresh dialog from the stored values.
 */
package com.draradex.commonwidget.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calsaria.deyeicloudcn.databinding.CustomAlertDialogLayoutBinding;

/**
 * An alert with a title, a message and up to two buttons, drawn from the layout
 * custom_alert_dialog_layout. A button is shown only when its text is set; the line between the
 * buttons only when both are. Either button closes the dialog after its listener runs.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Protected, so dialogs come from Builder.create or subclasses.
     */
    protected CustomAlertDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity mActivity;
        private boolean mCancelByBackKey = true;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Whether the back key closes the dialog (it does unless set to false).
         */
        public Builder setCancelByBackKey(boolean cancelByBackKey) {
            mCancelByBackKey = cancelByBackKey;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(mActivity);
            // Must come before setContentView; Android refuses window features once content is
            // set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            CustomAlertDialogLayoutBinding binding = CustomAlertDialogLayoutBinding.inflate(mActivity.getLayoutInflater());
            dialog.setContentView(binding.getRoot());
            // False blocks the back key; touches outside never cancel, whatever is set here.
            dialog.setCancelable(mCancelByBackKey);
            dialog.setCanceledOnTouchOutside(false);

            binding.tvTitle.setText(mTitle);
            // A null or empty title hides the view; the message view is shown even when empty.
            binding.tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            binding.tvMessage.setText(mMessage);
            bindButton(dialog, binding.btnPositive, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, binding.btnNegative, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            boolean bothButtons = !TextUtils.isEmpty(mPositiveText) && !TextUtils.isEmpty(mNegativeText);
            // Example: with only a positive text set, one button shows and the line stays hidden.
            binding.line.setVisibility(bothButtons ? View.VISIBLE : View.GONE);
            return dialog;
        }

        private static void bindButton(final CustomAlertDialog dialog, Button button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (TextUtils.isEmpty(text)) {
                // An empty text hides the button, and its listener is never attached.
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the button only closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // Dismissed after the listener, so the listener still sees the dialog open.
                    dialog.dismiss();
                }
            });
        }
    }
}
