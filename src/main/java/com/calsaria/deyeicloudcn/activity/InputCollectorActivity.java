/*
 * Lets the user type a collector SN. Confirming a non-blank, trimmed SN saves it at the front of a
 * comma-joined history in shared preferences, then finishes with RESULT_OK and the SN as
 * "collectorSn". The history is shown as tags, and tapping a tag copies its text into the field
 * with the cursor at the end. The clear button empties both the saved string and the tags, and the
 * back button leaves without a result.
 */
package com.calsaria.deyeicloudcn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.base.AbstractActivity;
import com.calsaria.deyeicloudcn.databinding.InputCollectorActivityBinding;
import com.calsaria.deyeicloudcn.databinding.InputCollectorActivityDarkBinding;
import com.calsaria.deyeicloudcn.module.rnlocalize.RNLocalizeModule;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.commonutil.viewutil.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manual entry of the collector's SN, with the SNs entered before as tags. Returns the SN as
 * "collectorSn".
 */
public class InputCollectorActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Shared-preferences key of the history, stored as one comma-joined string with the newest SN
     * first.
     */
    private static final String KEY_HISTORY = "input_collector_history";

    private InputCollectorActivityBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts hold the same views, so one binding type serves the dark one too.
        View root = RNLocalizeModule.checkIsDark(this)
                ? InputCollectorActivityDarkBinding.inflate(getLayoutInflater()).getRoot()
                : InputCollectorActivityBinding.inflate(getLayoutInflater()).getRoot();
        // bind works on either layout's root because the view IDs match.
        mBinding = InputCollectorActivityBinding.bind(root);
        setContentView(root);
        mBinding.lyLeft.setOnClickListener(this);
        mBinding.llClear.setOnClickListener(this);
        mBinding.btnConfirm.setOnClickListener(this);
        mBinding.tagLayout.setOnTagClickListener((position, text) -> {
            mBinding.etSn.setText(text);
            mBinding.etSn.setSelection(text.length());
        });
        // On start the tag area is hidden if nothing was saved.
        showHistory(getHistory());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lyLeft) {
            onBackKey();
        } else if (id == R.id.ll_clear) {
            // An empty string is read back by getHistory as an empty list.
            SharedPrefUtil.putString(mAppContext, KEY_HISTORY, "");
            showHistory(new ArrayList<>());
        } else if (id == R.id.btnConfirm) {
            String sn = mBinding.etSn.getText().toString().trim();
            // A blank or whitespace-only entry shows a tip and keeps the screen open without a
            // result.
            if (TextUtils.isEmpty(sn)) {
                ToastUtil.showShort(mAppContext, getString(R.string.input_collector_activity_tips1));
                return;
            }
            List<String> history = getHistory();
            // Moves a repeated SN to the front instead of duplicating it. [A, B, C] becomes [B, A,
            // C] when B is confirmed. The list has no size limit.
            history.remove(sn);
            history.add(0, sn);
            SharedPrefUtil.putString(mAppContext, KEY_HISTORY, TextUtils.join(",", history));
            Intent intent = new Intent();
            intent.putExtra("collectorSn", sn);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private List<String> getHistory() {
        String saved = SharedPrefUtil.getString(mAppContext, KEY_HISTORY, "");
        // Copied into an ArrayList because Arrays.asList is fixed-size, and remove or add(0, …) in
        // onClick would throw. "A,B" gives [A, B].
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private void showHistory(List<String> history) {
        mBinding.tagLayout.setTags(history);
        // The whole history block disappears when there are no tags.
        mBinding.fraHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
