/*
 * Shows the parameter items of one catalog, passed in its arguments, and lets the user change
 * them. The item list comes from ParamsPresenter through mViewCallback; once it arrives, the
 * values are requested and each row is redrawn as its value returns. A row tap asks the presenter
 * which editor fits, and the presenter opens it through the callback: text input, single choice or
 * a time picker. The chosen value is converted to hex by the item itself and written with
 * setValue; a successful write reloads the whole list. mCatalog and the adapter's data are shared
 * by the load, the refresh and the dialogs.
 */
package com.draradex.localmode.deye_5412_full.view.params;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.SellingModeTimeItem;
import com.draradex.localmode.deye_5412_full.contract.IChangeCategoryListener;
import com.draradex.localmode.deye_5412_full.contract.IParamsContract;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412FragmentItemListBinding;
import com.draradex.localmode.deye_5412_full.presenter.ParamsPresenter;
import com.draradex.localmode.deye_5417_full.view.DeyeTimePickerView;
import com.draradex.localmode.deye_5412_full.view.adapter.ItemListAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseAdapter;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseFragment;
import com.draradex.localmode.deye_5412_full.widget.InputDialog;
import com.draradex.localmode.deye_5412_full.widget.SingleChoiceDialog;

import java.util.Calendar;
import java.util.List;

public class ParamsItemListFragment extends AbsBaseFragment<LocalDy5412FragmentItemListBinding>
{
    /**
     * Bundle key whose Serializable value is the CatalogEntity this fragment lists.
     */
    public static final String ARGUMENT_KEY = "catalog";
    private ParamsPresenter mPresenter;

    private CatalogEntity mCatalog;

    private IChangeCategoryListener mChangeCategoryListener;

    private ItemListAdapter mItemListAdapter;

    private DeyeTimePickerView mTimePickerView;

    private InputDialog mInputDialog;

    private SingleChoiceDialog mSingleChoiceDialog;

    /**
     * The swipe indicator is stopped at once; progress is then shown through showLoading while the
     * list is fetched again.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> {
        getBindingView().lyRefresh.setRefreshing(false);
        getItemList();
    };
    private final AbsBaseAdapter.OnItemClickListener mItemClickListener = new AbsBaseAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View v, int position)
        {
            // The presenter decides from the item which editor to open, and answers through one of
            // the dialog callbacks below.
            mPresenter.showDialog(mItemListAdapter.getData(position));
        }
    };

    @Override
    protected LocalDy5412FragmentItemListBinding bindingView(LayoutInflater inflater, ViewGroup container)
    {
        return LocalDy5412FragmentItemListBinding.inflate(inflater,container,false);
    }

    /**
     * Must be set before the presenter calls setChangeCategoryEnable, which uses this listener
     * without a null check.
     */
    public void setChangeCategoryListener(IChangeCategoryListener changeCategoryListener)
    {
        this.mChangeCategoryListener = changeCategoryListener;
    }

    @Override
    protected void getArgumentData()
    {
        super.getArgumentData();

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Without arguments mCatalog stays null and is passed to the presenter as is.
            mCatalog = (CatalogEntity) bundle.getSerializable(ARGUMENT_KEY);
        }
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();

        getBindingView().lyRefresh.setColorSchemeColors(getResources().getColor(R.color.local_deye_5412_colorAccent));
        getBindingView().lvItemList.setLayoutManager(new LinearLayoutManager(getContext()));

        mItemListAdapter = new ItemListAdapter();
        getBindingView().lvItemList.setBackground(getResources().getDrawable(R.drawable.local_deye_5412_bg_list));
        getBindingView().lvItemList.setAdapter(mItemListAdapter);
    }

    @Override
    protected void initListener()
    {
        super.initListener();

        getBindingView().lyRefresh.setOnRefreshListener(mOnRefreshListener);
        mItemListAdapter.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void initPresenter()
    {
        super.initPresenter();
        // The presenter is attached to the callback here, before onResume first asks for the list.
        mPresenter = new ParamsPresenter(getContext());
        mPresenter.attachView(mViewCallback);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getBindingView().getRoot().requestLayout();
        // The items are fetched again each time the fragment resumes, not only once.
        getItemList();
    }

    private void getItemList()
    {
        mPresenter.getItemList(mCatalog);
    }

    private void getItemListValues()
    {
        // Passes the rows now in the adapter, so it is meaningful only after onItemList has filled
        // them.
        mPresenter.getItemListValues(mCatalog,mItemListAdapter.getDatas());
    }

    @Override
    public void onDestroyView()
    {
        // Detached before the base class tears down the view, so the presenter is no longer tied
        // to a callback that uses the binding.
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onUpdate()
    {
        // A refresh rereads the values of the rows already listed, not the list itself.
        super.onUpdate();
        getItemListValues();
    }

    private final IParamsContract.IViewCallback mViewCallback = new IParamsContract.IViewCallback()
    {
        // This screen lists a single catalog, so catalog lists are ignored.
        @Override
        public void onCatalogList(List<CatalogEntity> catalogData) {

        }

        @Override
        public void showLoading(boolean isLoading)
        {
            getBindingView().pbLoading.getRoot().setVisibility(isLoading ? View.VISIBLE : View.GONE);
            // The list is hidden while loading, so the spinner and the list never show together.
            getBindingView().lvItemList.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onItemList(List<BaseItemEntity> items)
        {
            mItemListAdapter.setDatas(items);
            // Each new list triggers a value read, which reports back row by row through
            // onRefreshItem.
            getItemListValues();
        }

        @Override
        public void onItemListLoading(List<BaseItemEntity> items)
        {
            mItemListAdapter.setDatas(items);
            // Placeholder rows are shown with clicks off, so no editor opens before the values
            // arrive; onRefreshable turns clicks back on.
            mItemListAdapter.setItemClickable(false);
        }

        @Override
        public void onRefreshItem(BaseItemEntity item)
        {
            // item.getIndex() must be the row's position in the adapter. ItemListAdapter does not
            // handle payloads, so the row is fully rebound.
            mItemListAdapter.notifyItemChanged(item.getIndex(),item);
        }

        @Override
        public void onRefreshable(boolean isRefreshable)
        {
            // Swipe refresh and row clicks are switched together, so neither can start a second
            // request while one runs.
            getBindingView().lyRefresh.setEnabled(isRefreshable);
            mItemListAdapter.setItemClickable(isRefreshable);
        }

        @Override
        public void setChangeCategoryEnable(boolean change)
        {
            mChangeCategoryListener.onChangeCategoryEnable(change);
        }

        @Override
        public void onInputDialog(boolean isShow, BaseItemEntity item)
        {
            if (isShow)
            {
                // A new dialog is made each time; mInputDialog keeps only the latest so the
                // presenter's hide call can dismiss it.
                mInputDialog = new InputDialog(getContext(),item);
                mInputDialog.setOnConfirmClickListener(v -> {
                    // The confirm does not close the dialog itself; it closes when the presenter
                    // calls this method with isShow false.
                    String hexFromInputValue = item.getHexFromInputValue(mInputDialog.getInputValue());
                    mPresenter.setValue(item,hexFromInputValue);
                });
                mInputDialog.show();
            }
            else
            {
                if (mInputDialog != null)
                {
                    mInputDialog.dismiss();
                }
            }
        }

        @Override
        public void onSingleChoiceDialog(boolean isShow, BaseItemEntity item)
        {
            if (isShow)
            {
                mSingleChoiceDialog = new SingleChoiceDialog(getContext(), item);
                mSingleChoiceDialog.setSingleChoiceListener(data -> {
                    String hexFromSingleChoiceValue = item.getHexFromSingleChoiceValue(data);
                    mPresenter.setValue(item,hexFromSingleChoiceValue);
                });
                mSingleChoiceDialog.show();
                // Marks the option matching the item's current value, as the index the item
                // reports.
                mSingleChoiceDialog.setDefault(item.getSingleChoiceKeyIndex());
            }
            else
            {
                if (mSingleChoiceDialog != null)
                {
                    mSingleChoiceDialog.dismiss();
                }
            }
        }

        @Override
        public void onTimePicker(boolean isShow, BaseItemEntity item)
        {
            if (isShow)
            {
                // The picked date is converted to hex by the item and written at once.
                DeyeTimePickerView.Builder builder = new DeyeTimePickerView.Builder(getContext(), (date, v) -> mPresenter.setValue(item,item.getHexFromTimeValue(date)));

                boolean isSellingModeTime = SellingModeTimeItem.isSellingModeTime(item);

                // Selling-mode times pick hours and minutes only; other items pick a full date and
                // time shown as year-month-day hour:minute. The labels are given in order year,
                // month, day, hour, minute, second.
                builder.setType(isSellingModeTime ? TimePickerView.Type.HOURS_MINS : TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                        .setLabel(isSellingModeTime ? "" : "-",isSellingModeTime ? "" : "-","",":","","")
                        .isCenterLabel(true)
                        .setBgColor(getResources().getColor(R.color.local_deye_5412_transparent))
                        .setTitleBgColor(getResources().getColor(R.color.local_deye_5412_card_color))
                        .setDividerColor(getResources().getColor(R.color.local_deye_5412_transparent))
                        .setTextColorCenter(getResources().getColor(R.color.local_deye_5412_white))
                        .setTextColorOut(getResources().getColor(R.color.local_deye_5412_white60))
                        .setContentSize(16)
                        .setDate(Calendar.getInstance())
                        .setLineSpacingMultiplier(8.0f)
                        .setCancelText(getString(R.string.local_deye_5412_cancel))
                        .setCancelColor(getResources().getColor(R.color.local_deye_5412_text_default))
                        .setSubmitText(getString(R.string.local_deye_5412_confirm))
                        .isDialog(false)
                        .setSubmitColor(getResources().getColor(R.color.local_deye_5412_colorAccent))
                        .setOutSideCancelable(false);

                mTimePickerView = builder.build();
                mTimePickerView.show();
            }
            else
            {
                if (mTimePickerView != null)
                {
                    mTimePickerView.dismiss();
                }
            }
        }

        @Override
        public void onWriteLoading(boolean isWriter,BaseItemEntity item)
        {
            // The overlay covers the list during a write so the user waits for the result.
            getBindingView().lyLoading.setVisibility(isWriter ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onWriteSuccess() {
            Toast.makeText(getContext(),R.string.local_deye_5412_write_success,Toast.LENGTH_SHORT).show();
            // The list is reloaded after a write so the rows show the value now stored.
            getItemList();
        }

        @Override
        public void onWriteFailed(String errorMsg) {
            // The presenter supplies the failure text; LENGTH_LONG gives the user time to read it.
            Toast.makeText(getContext(),errorMsg,Toast.LENGTH_LONG).show();
        }
    };
}
