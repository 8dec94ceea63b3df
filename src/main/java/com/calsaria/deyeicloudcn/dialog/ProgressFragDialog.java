package com.calsaria.deyeicloudcn.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calsaria.deyeicloudcn.databinding.ProgressDialogBinding;

/**
 * The spinner shown while an API call runs (ApiTransformer).
 */
public class ProgressFragDialog extends DialogFragment {

    public ProgressFragDialog() {
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return ProgressDialogBinding.inflate(inflater, container, false).getRoot();
    }

    /**
     * Shows this dialog unless it, or another one under the same tag, is already showing: a retried
     * call asks again for the dialog that is up.
     */
    public void singletonShow(FragmentManager manager, String tag) {
        if (isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        show(manager, tag);
    }
}
