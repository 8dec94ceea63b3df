/*
 * Shows the parameter catalogs in a horizontal row and the items of the selected catalog in a
 * list, using one read presenter and one write presenter that both call back into this fragment.
 * onCreateView builds both lists, creates the presenters for the "device" argument and asks for
 * the catalogs. setDirectoryList then starts a read of the selected catalog, and prepare,
 * success(item) and complete report its progress. Tapping an item goes to the write presenter,
 * which calls back the matching showXDialog; confirming a dialog calls setValue. The presenter
 * then calls the matching loading, dismiss or error callback. isWriting ties these together:
 * loading sets it, so the next success(item) is taken as a finished write, and error callbacks
 * clear it.
 */
package com.draradex.localmode.dy_5407_full.view.parameters;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.presenter.parameters.IParamsViewCallback;
import com.draradex.localmode.dy_5407_full.presenter.parameters.ParamsReadPresenter;
import com.draradex.localmode.dy_5407_full.presenter.parameters.ParamsWritePresenter;
import com.draradex.localmode.dy_5407_full.view.DirectoryAdapter;
import com.draradex.localmode.dy_5407_full.view.InputDialog;
import com.draradex.localmode.dy_5407_full.view.ItemAdapter;
import com.draradex.localmode.dy_5407_full.view.MainActivity;
import com.draradex.localmode.dy_5407_full.view.OptionDialog;
import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.InputRange;
import com.draradex.localmodelibrary2.bean.item.range.OptionRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;

import java.util.Calendar;
import java.util.List;

/**
 * Parameters tab: the catalogs of local_5407_params.json, the items of the selected one read from
 * the device, and a dialog by item kind to write one. A written catalog is read again.
 */
public class ParametersFragment extends AbstractFragment<MainActivity> implements IParamsViewCallback {
    private ParamsReadPresenter mReadPresenter;
    private ParamsWritePresenter mWritePresenter;
    private final DirectoryAdapter mDirectoryAdapter = new DirectoryAdapter();
    private final ItemAdapter mItemAdapter = new ItemAdapter();
    private SwipeRefreshLayout layoutRefresh;
    private InputDialog mInputDialog;
    /**
     * The open dialogs are kept in fields, so the later loading, dismiss and error callbacks
     * update the dialog that started the write.
     */
    private OptionDialog mOptionDialog;
    /** Set while a write is on its way: the write presenter's success(item) then means "written". */
    private boolean isWriting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localmode_dy_fragment_common, container, false);
        RecyclerView lvDirectoryList = view.findViewById(R.id.lvDirectoryList);
        lvDirectoryList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        lvDirectoryList.setAdapter(mDirectoryAdapter);
        RecyclerView lvItemList = view.findViewById(R.id.lvItemList);
        lvItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        lvItemList.setAdapter(mItemAdapter);
        layoutRefresh = view.findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(this::onUpdate);
        // The lambda reads mReadPresenter when a tap happens, so it uses the presenter created
        // further down.
        mDirectoryAdapter.setOnDirectoryClickListener(directory -> mReadPresenter.getItemList(directory));
        mItemAdapter.setOnItemClickListener(this::onItemClick);

        // The device serial comes from the "device" argument and is null when the fragment has no
        // arguments.
        String deviceSN = getArguments() != null ? getArguments().getString("device") : null;
        mReadPresenter = new ParamsReadPresenter(getContext(), deviceSN);
        mReadPresenter.attachView(this);
        mWritePresenter = new ParamsWritePresenter(getContext(), deviceSN);
        mWritePresenter.attachView(this);
        // Called after both presenters are attached, so any callback from loading the catalogs
        // finds this view in place.
        mReadPresenter.getDirectoryList();
        return view;
    }

    private void onItemClick(Item item) {
        // An item still being read opens no dialog, so no dialog is filled from an old value.
        if (item.isLoading()) {
            return;
        }
        if (mWritePresenter.isTied(item)) {
            mWritePresenter.showDialog(mWritePresenter.getTiedItemList(mItemAdapter.getDatas(), item));
        } else {
            mWritePresenter.showDialog(item);
        }
    }

    @Override
    public void onUpdate() {
        // Guards against a refresh that arrives before onCreateView has created the presenter.
        if (mReadPresenter != null) {
            mReadPresenter.getItemList(mDirectoryAdapter.getSelected());
        }
    }

    @Override
    public void onDestroyView() {
        mReadPresenter.detachView();
        mWritePresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void setDirectoryList(List<Directory> directoryList) {
        mDirectoryAdapter.setDatas(directoryList);
        // Reads the catalog at the adapter's current selection, which is the first one on a new
        // adapter.
        mReadPresenter.getItemList(mDirectoryAdapter.getSelected());
    }

    @Override
    public void setItemList(List<Item> itemList) {
        mItemAdapter.setDatas(itemList);
    }

    @Override
    public void prepare() {
        layoutRefresh.setRefreshing(true);
        // Catalog taps are locked during a read, so the selection cannot change until complete()
        // unlocks it.
        mDirectoryAdapter.setClickable(false);
    }

    @Override
    public void success(Item item) {
        // During a write, success means the value was written. The whole selected catalog is then
        // read again, so the shown values come from the device. Otherwise success is a single
        // item's read and only its row is redrawn.
        if (isWriting) {
            isWriting = false;
            showToast(getString(R.string.local_deye_5407_write_success));
            mReadPresenter.getItemList(mDirectoryAdapter.getSelected());
        } else {
            mItemAdapter.refreshItem(item);
        }
    }

    @Override
    public void complete() {
        layoutRefresh.setRefreshing(false);
        mDirectoryAdapter.setClickable(true);
    }

    @Override
    public void error(String error) {
        showToast(error);
    }

    @Override
    public void onRefreshItem(Item item) {
        mItemAdapter.refreshItem(item);
    }

    @Override
    public void showInputDialog(Item item) {
        mInputDialog = new InputDialog(getContext());
        mInputDialog.setTitle(item.getTitle());
        // The input starts with the first shown value, without the unit that the list row adds.
        mInputDialog.setEtValue(getViewValue(item));
        // The first InputRange gives the hint. Its doubles are joined as text, so min 0 and max
        // 100 show "0.0 ~ 100.0".
        for (Range range : item.getValueInfo().getRanges()) {
            if (range instanceof InputRange) {
                mInputDialog.setInputHint(((InputRange) range).getMin() + " ~ " + ((InputRange) range).getMax());
                break;
            }
        }
        mInputDialog.setNegative(null, null);
        mInputDialog.setPositive(null, value -> {
            // A value out of range keeps the dialog open with an error. Otherwise the presenter
            // turns it into hex and writes it.
            if (mWritePresenter.isOutOfRange(item, value)) {
                mInputDialog.setError(getString(R.string.local_deye_5407_input_out_range));
            } else {
                mWritePresenter.setValue(mWritePresenter.getNormalHexValue(item, value), item);
            }
        });
        mInputDialog.show();
    }

    @Override
    public void inputDialogLoading() {
        // Marks a write as running, so the next success(item) reports it, and swaps any old error
        // for the loading view.
        isWriting = true;
        mInputDialog.setErrorVisibility(View.GONE);
        mInputDialog.setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void inputDialogDismiss() {
        mInputDialog.dismiss();
    }

    @Override
    public void onInputDialogError(String error) {
        // Clearing the flag on failure stops the next read's success from being reported as a
        // written value.
        isWriting = false;
        mInputDialog.setLoadingVisibility(View.GONE);
        mInputDialog.setError(getWriteError(error));
    }

    @Override
    public void showUnitermingDialog(Item item) {
        SparseArray<String> options = new SparseArray<>();
        // If there are several OptionRanges the last one is used. If there are none, the dialog
        // gets the empty array made above.
        for (Range range : item.getValueInfo().getRanges()) {
            if (range instanceof OptionRange) {
                options = ((OptionRange) range).getOptions();
            }
        }
        mOptionDialog = new OptionDialog(getContext(), options);
        mOptionDialog.setTitle(item.getTitle());
        String viewValue = getViewValue(item);
        // setDefaultValue gets the position i within the SparseArray, which is ordered by key, not
        // the key itself. If two texts match the shown value, the last one is chosen.
        for (int i = 0; i < options.size(); i++) {
            if (options.valueAt(i).equals(viewValue)) {
                mOptionDialog.setDefaultValue(i);
            }
        }
        mOptionDialog.setNegative(null, null);
        mOptionDialog.setPositive(null, index -> {
            // A negative index means nothing was chosen, so nothing is written.
            if (index >= 0) {
                mWritePresenter.setValue(mWritePresenter.getIndividualChoiceHexValue(item, index), item);
            }
        });
        mOptionDialog.show();
    }

    @Override
    public void unitermingDialogLoading() {
        isWriting = true;
        mOptionDialog.setErrorVisibility(View.GONE);
        mOptionDialog.setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void unitermingDialogDismiss() {
        mOptionDialog.dismiss();
    }

    @Override
    public void onUnitermingDialogError(String error) {
        isWriting = false;
        mOptionDialog.setLoadingVisibility(View.GONE);
        mOptionDialog.setError(getWriteError(error));
    }

    /**
     * Times of day are picked for today; the system clock item takes today's date with them.
     */
    @Override
    public void showTimeDialog(Item item) {
        Calendar now = Calendar.getInstance();
        // The picker opens at the current hour and minute in 24-hour mode.
        new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            // A fresh Calendar is taken when the time is set, and only the hour and minute are
            // changed. The date, seconds and milliseconds stay those of that moment.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            mWritePresenter.setValue(mWritePresenter.getDateTimeHexValue(item, calendar.getTime()), item);
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void timeDialogLoading() {
        // Only the flag is set, because the time picker has already closed itself and there is no
        // dialog left to show loading in.
        isWriting = true;
    }

    @Override
    public void timeDialogDismiss() {
    }

    @Override
    public void onTimeDialogError(String error) {
        isWriting = false;
        // Without a dialog to show it in, the error appears as a toast.
        showToast(getWriteError(error));
    }

    /**
     * ParamsWritePresenter.isTied never holds, so no tied list is shown.
     */
    @Override
    public void showTiedItemListDialog(List<Item> itemList) {
    }

    @Override
    public void tiedItemListDialogLoading() {
        // Sets the flag like the other loading callbacks, so a tied-list write is also reported on
        // the next success.
        isWriting = true;
    }

    @Override
    public void tiedItemListDialogDismiss() {
    }

    @Override
    public void onTiedItemListDialogError(String error) {
        isWriting = false;
        showToast(getWriteError(error));
    }

    /**
     * No parameter of local_5407_params.json is a multiple choice.
     */
    @Override
    public void showMultipleChoiceDialog(Item item) {
    }

    @Override
    public void multipleChoiceDialogLoading() {
        // Sets the flag like the other loading callbacks.
        isWriting = true;
    }

    @Override
    public void multipleChoiceDialogDismiss() {
    }

    @Override
    public void onMultipleChoiceDialogError(String error) {
        isWriting = false;
        showToast(getWriteError(error));
    }

    private static String getViewValue(Item item) {
        List<String> viewValues = item.getValueInfo().getViewValues();
        // Returns the first shown value, or null when there is none.
        return viewValues == null || viewValues.isEmpty() ? null : viewValues.get(0);
    }

    private String getWriteError(String error) {
        // An empty error text falls back to the generic write-failed message.
        return TextUtils.isEmpty(error) ? getString(R.string.local_deye_5407_write_failed) : error;
    }

    private void showToast(String message) {
        // No toast is shown for an empty message or once the fragment has no context.
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
