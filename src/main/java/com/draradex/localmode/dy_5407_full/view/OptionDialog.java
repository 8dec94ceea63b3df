/*
 * Modal single-choice picker: options from a SparseArray are listed through OptionListAdapter,
 * which holds the selected index. Tapping a row moves the selection, the positive button reports
 * that index to OnOptionDialogListener without closing the dialog, and the negative button
 * dismisses and then calls its own listener. Setters for the title, a loading overlay and error
 * text let the caller update the dialog while it stays open.
 */
package com.draradex.localmode.dy_5407_full.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmodelibrary2.util.TextUtil;
import com.draradex.localmodelibrary2.view.adapter.OptionListAdapter;

public class OptionDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View.OnClickListener mOnNegativeListener;

    private OnOptionDialogListener optionDialogListener;

    private View mView;

    private TextView tvTitle;
    private TextView tvError;
    private LinearLayout layoutLoading;
    private OptionListAdapter optionAdapter;
    private TextView mTVNegative;
    private TextView mTVPositive;

    public OptionDialog(Context context, SparseArray<String> options) {
        super(context, R.style.DeYe5407_Dialog);
        // All views are found and wired once here, so the setters below only change text,
        // visibility or selection.
        initWidget(context, options);
    }


    private void initWidget(Context context, SparseArray<String> options) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the method returns before any view, adapter or window size is set.
        if (inflater == null) {
            return;
        }
        mView = inflater.inflate(com.draradex.localmodelibrary2.R.layout.localmode2_widget_option_dialog, null, false);

        tvTitle = mView.findViewById(R.id.tvTitle);
        ListView lvOptions = mView.findViewById(R.id.lvOptions);
        optionAdapter = new OptionListAdapter(context, options);
        lvOptions.setAdapter(optionAdapter);
        lvOptions.setOnItemClickListener(this);

        tvError = mView.findViewById(R.id.tvError);
        layoutLoading = mView.findViewById(R.id.layoutLoading);

        mTVNegative = mView.findViewById(R.id.tvNegative);
        mTVNegative.setOnClickListener(this);

        mTVPositive = mView.findViewById(R.id.tvPositive);
        mTVPositive.setOnClickListener(this);

        setContentView(mView);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;

            DisplayMetrics d = context.getResources().getDisplayMetrics();

            // Division happens before multiplication, e.g. a 1080 px wide screen gives 1080 / 4 *
            // 3 = 810 px; height is half the screen, e.g. 1920 gives 960.
            lp.width = d.widthPixels / 4 * 3;
            lp.height = d.heightPixels / 2;

            dialogWindow.setAttributes(lp);
        }

        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Uses the adapter's select index, the same value onPositive later reports, so a caller can
     * pass back a previously reported value.
     */
    public void setDefaultValue(int value) {
        optionAdapter.setSelectIndex(value);
        optionAdapter.notifyDataSetChanged();
    }

    public void setLoadingVisibility(int visibility) {
        layoutLoading.setVisibility(visibility);
    }

    /**
     * Also makes the error view visible; hide it again with setErrorVisibility.
     */
    public void setError(String error) {
        setErrorVisibility(View.VISIBLE);
        tvError.setText(error);
    }

    public void setErrorVisibility(int visibility) {
        tvError.setVisibility(visibility);
    }

    public void setNegative(String label, View.OnClickListener onClickListener) {
        // A null or empty label keeps the layout's text, but the listener is replaced either way,
        // including with null.
        if (!TextUtil.isEmpty(label)) {
            mTVNegative.setText(label);
        }
        mOnNegativeListener = onClickListener;
    }


    public void setPositive(String label, OnOptionDialogListener onClickListener) {
        if (!TextUtil.isEmpty(label)) {
            mTVPositive.setText(label);
        }
        optionDialogListener = onClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking the already selected row skips the redraw.
        if (optionAdapter.getSelectIndex() != position) {
            optionAdapter.setSelectIndex(position);
            optionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The positive button leaves the dialog open; closing it is up to the listener. With no
        // listener the tap does nothing.
        if (v.getId() == R.id.tvPositive && optionDialogListener != null) {
            optionDialogListener.onPositive(optionAdapter.getSelectIndex());
        }
        if (v.getId() == R.id.tvNegative) {
            dismiss();
            if (mOnNegativeListener != null) {
                // The listener receives the dialog's root view, not the clicked button.
                mOnNegativeListener.onClick(mView);
            }
        }
    }


    /**
     * value is the adapter's selected index at the moment the positive button is tapped.
     */
    public interface OnOptionDialogListener {
        void onPositive(int value);
    }
}
