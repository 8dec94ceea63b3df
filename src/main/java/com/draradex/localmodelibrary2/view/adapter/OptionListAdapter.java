/*
 * Shows a SparseArray of options as list rows, one row per option in ascending key order, with a
 * check icon on the row at selectIndex. Positions index the array the way
 * BasePresenter.getIndividualChoiceHexValue does, so a chosen position maps back to its option
 * key.
 */
package com.draradex.localmodelibrary2.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draradex.localmodelibrary2.R;

/**
 * The options of a single-choice list, one row each, the selected one checked.
 */
public class OptionListAdapter extends BaseAdapter {
    private final Context context;
    private final SparseArray<String> options;
    /**
     * -1 matches no position, so no row shows a check until setSelectIndex is called; setting it
     * does not redraw rows by itself.
     */
    private int selectIndex = -1;

    public OptionListAdapter(Context context, SparseArray<String> options) {
        this.context = context;
        // Null options become an empty array, so the list then has 0 rows.
        this.options = options != null ? options : new SparseArray<>();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(int position) {
        return options.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The option's key serves as the row id: a lone option with key 3 sits at position 0 with
        // id 3.
        return options.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed; a recycled row gets both its
            // text and its check visibility rewritten below, so no state from its old row carries
            // over.
            convertView = LayoutInflater.from(context).inflate(R.layout.localmode2_adapter_option_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvOption)).setText(getItem(position));
        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout whether
        // checked or not.
        convertView.findViewById(R.id.ivCheck).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
