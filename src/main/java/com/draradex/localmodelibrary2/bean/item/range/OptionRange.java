package com.draradex.localmodelibrary2.bean.item.range;

import android.util.SparseArray;

/**
 * The choices of a choice item: the register value (or bit, for multiple choice) each text stands for.
 */
public class OptionRange extends Range {
    private final SparseArray<String> options;

    public OptionRange(SparseArray<String> options) {
        this.options = options;
    }

    public SparseArray<String> getOptions() {
        return options;
    }
}
