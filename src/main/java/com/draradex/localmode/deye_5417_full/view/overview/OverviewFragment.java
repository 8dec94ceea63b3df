/*
 * Fills an overview screen with energy totals, a run-status line and a power-flow diagram, all
 * built from catalogs of register items that OverviewPresenter supplies. initData asks for the
 * catalog structure. The presenter answers through mViewCallback: a catalog list triggers a
 * request for item values, and a full update runs updateUI. updateUI sends the catalog titled
 * "over" to the totals, "status" to the status line, and every other non-empty catalog, in order,
 * to updateFlowUI, which reads them by position. Each legend builder joins an item's register hex
 * strings, decodes them by parser rule and scales them by ratio before filling a FlowLegend. The
 * UPS legend subtracts the smart-load value that getSmartLoadLegend leaves in shared fields.
 */
package com.draradex.localmode.deye_5417_full.view.overview;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.localmode.deye_5417_full.GlobalValue;
import com.draradex.localmode.deye_5417_full.R;
import com.draradex.localmode.deye_5417_full.bean.UnitValue;
import com.draradex.localmode.deye_5417_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5417_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5417_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5417_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5417_full.contract.IOverviewContract;
import com.draradex.localmode.deye_5417_full.databinding.LocalDy5417FragmentOverviewBinding;
import com.draradex.localmode.deye_5417_full.presenter.OverviewPresenter;
import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5417_full.util.StringUtils;
import com.draradex.localmode.deye_5417_full.util.UnitUtils;
import com.draradex.localmode.deye_5417_full.view.MainActivity;
import com.draradex.localmode.deye_5417_full.view.base.AbsBaseFragment;
import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.render.DefaultDotRender;
import com.draradex.solar.flowdiagram.render.DefaultLegendRender;
import com.draradex.solar.flowdiagram.render.ILineRender;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Overview
 */
public final class OverviewFragment extends AbsBaseFragment<LocalDy5417FragmentOverviewBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initPresenter and detached in onDestroyView; getCatalogs and getItemList check it
     * for null, so a call that comes before it exists does nothing.
     */
    private OverviewPresenter mOverviewPresenter;
    /**
     * Latest catalogs from the presenter, replaced by every list callback; updateUI gets the same
     * list that the callback has just stored here.
     */
    private List<CatalogEntity> mCatalogEntities;

    // Smart Load相关逻辑
    private boolean showSmartLoadLegend = false;
    /**
     * Smart-load power from the latest getSmartLoadLegend call, or null when that call built no
     * legend; getUpsLoadLegend subtracts it only while showSmartLoadLegend is true, and both are
     * set and reset together.
     */
    private Double realSmartLoadValue = null;

    /**
     * True only when the latest getUpsLoadLegend call built a legend, that is when the UPS power
     * after subtraction was zero or positive; it is reset at the start of every call.
     */
    private boolean showUpsLegend = false;
    /**
     * UPS power decoded from item 0 before the smart-load value is subtracted, or null when item 0
     * could not be decoded.
     */
    private Double rawUpsValue = null;

    /**
     * Two-decimal pattern for UPS detail values of 1000 or more; it keeps the DecimalFormat
     * default of half-even rounding until initPresenter switches it to DOWN, so initPresenter must
     * run before any legend is built.
     */
    DecimalFormat defaultDecimalFormat = new DecimalFormat("0.00");

    private final int FLOW_VALUE_LIMIT = 0;

    @Override
    protected LocalDy5417FragmentOverviewBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the inflater must not add a fragment's view to the
        // container itself.
        return LocalDy5417FragmentOverviewBinding.inflate(inflater, container, false);
    }

    /**
     * Styles the refresh control and the flow diagram once; the legends are put into the diagram
     * later by updateFlowUI whenever values arrive.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        // Set refresh color
        getBindingView().srOver.setColorSchemeResources(R.color.local_deye_5417_title_color);
        // A swipe calls this fragment's onRefresh, which reloads item values only and keeps the
        // catalogs it already has.
        getBindingView().srOver.setOnRefreshListener(this);
        // Flow diagram
        getBindingView().flowViewGroup.setInRN(false);
        // The background image sits behind the diagram, and the legends are drawn over it at their
        // fixed positions.
        getBindingView().flowViewGroup.getBgImageView().setImageResource(R.drawable.icon_flow_view_group);
        getBindingView().flowViewGroup.getFlowDiagram().setGestureEnable(true);

        // The line render settings below apply to every path between legends, so they are set
        // before any legend exists.
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setCornerRadius(10f);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setConnectType(ILineRender.ConnectType.OUTER);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setCenterConnectMargin(5);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setStrokeWidth(1f);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setColor(Color.WHITE);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setShowArrow(true);

        // The cast expects the diagram's default dot render; any other render type would throw
        // ClassCastException here.
        DefaultDotRender dotRender = (DefaultDotRender) getBindingView().flowViewGroup.getFlowDiagram().getRender().getDotRender();
        dotRender.setDotColor(Color.parseColor("#3485FF"));
        dotRender.setDotRadius(2);
        dotRender.setDotStrokeWidth(4);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Truncates instead of rounding, so a converted UPS value of 1.239 prints as 1.23 and not
        // 1.24.
        defaultDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        // Built with the fragment's context and bound to mViewCallback, the only path by which
        // results come back to this screen.
        mOverviewPresenter = new OverviewPresenter(getContext());
        mOverviewPresenter.attachView(mViewCallback);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the catalog structure is fetched here; item values follow when onCatalogList calls
        // getItemList.
        getCatalogs();
    }

    /**
     * Shows the refresh spinner before asking the presenter for catalogs; onComplete in
     * mViewCallback hides it again.
     */
    private void getCatalogs() {
        if (mOverviewPresenter != null) {
            if (getBindingView().srOver != null) {
                getBindingView().srOver.setRefreshing(true);
            }
            mOverviewPresenter.getCatalogs();
        }
    }

    /**
     * Shows the spinner like getCatalogs but asks only for item values of the known catalogs; used
     * after catalogs arrive and on every refresh.
     */
    private void getItemList() {
        if (mOverviewPresenter != null) {
            if (getBindingView().srOver != null) {
                getBindingView().srOver.setRefreshing(true);
            }
            mOverviewPresenter.getItemListValues();
        }
    }

    /**
     * update UI
     */
    private void updateUI(List<CatalogEntity> catalogList) {
        // Stores the list so the callback and this method use the same catalogs; a null or empty
        // list leaves the whole screen as it was.
        mCatalogEntities = catalogList;
        if (mCatalogEntities != null && !mCatalogEntities.isEmpty()) {
            // Flow catalogs are collected in arrival order, and updateFlowUI reads them by index,
            // so a skipped empty catalog shifts every later index by one.
            List<List<BaseItemEntity>> flowList = new ArrayList<>();
            for (CatalogEntity catalog : mCatalogEntities) {
                // A null catalog or one without items is skipped before its title is checked.
                if (catalog == null || catalog.getItems() == null || catalog.getItems().isEmpty()) {
                    continue;
                }
                List<BaseItemEntity> list = catalog.getItems();
                // Titles pick the target: "over" feeds the totals, "status" the run and work-mode
                // line, and any other title joins the diagram list.
                if ("over".equals(catalog.getCatalogTitle())) {
                    updateCountUI(list);
                } else if ("status".equals(catalog.getCatalogTitle())) {
                    updateStatusUI(list);
                } else {
                    flowList.add(list);
                }
            }
            // Called even when flowList is short; updateFlowUI returns by itself when fewer than
            // nine catalogs remain.
            updateFlowUI(flowList);
        }
    }

    /**
     * Joins the hex strings of the item's registers in list order, e.g. registers "0001" and
     * "86A0" give "000186A0". A register with a null value adds nothing, and a null item or an
     * empty register list gives an empty string.
     */
    private String getFullHexValue(BaseItemEntity itemEntity) {
        String hex = "";
        if (itemEntity == null || itemEntity.getRegisters() == null || itemEntity.getRegisters().isEmpty()) {
            return hex;
        }

        StringBuilder builder = new StringBuilder();
        for (RegisterEntity registerEntity : itemEntity.getRegisters()) {
            builder.append(registerEntity.getValue() == null ? "" : registerEntity.getValue());
        }
        hex = builder.toString();
        return hex;
    }

    /**
     * Decodes the joined hex with the decoder chosen by the parser rule and returns the
     * ratio-scaled number as text. Rule 3 returns the decoded text without the ratio. Rule 0 and
     * any unlisted rule leave decimal at 0, so they return the text of 0 times the ratio and not
     * an empty string. Only a missing item or empty hex gives "".
     */
    public String getDecimalValueStr(BaseItemEntity itemEntity) {
        String hex = getFullHexValue(itemEntity);
        // The hex is checked first, because getFullHexValue already returns "" for a null item.
        if (TextUtils.isEmpty(hex) || itemEntity == null) {
            return "";
        }
        double decimal = 0;
        switch (itemEntity.getParserRule()) {
            case 0:// native type
                break;
            case 3: // ASCII type
                return HexConversionUtils.hexToText(hex);
            case 16: // integer(unsigned short)
                decimal = HexConversionUtils.hexToDec_U16(hex);
                break;
            case 32: // integer(unsigned integer)
                decimal = HexConversionUtils.hexToDec_U32(hex);
                break;
            case -16:// signed short
                decimal = HexConversionUtils.hexToDec_S16(hex);
                break;
            case -32:// int type
                decimal = HexConversionUtils.hexToDec_S32(hex);
                break;
        }
        // Every numeric rule ends here; the ratio is applied after decoding, never to the hex.
        return String.valueOf(StringUtils.multiply(decimal, itemEntity.getRatio()));
    }

    /**
     * Numeric form of getDecimalValueStr with the same decoders. A missing item, empty hex, rule
     * 0, rule 3 or an unknown rule all give 0 (times the ratio for the rules), so a caller cannot
     * tell an unread item from a real zero.
     */
    public double getDecimalValueDouble(BaseItemEntity itemEntity) {
        double decimal = 0d;
        String hex = getFullHexValue(itemEntity);
        if (TextUtils.isEmpty(hex) || itemEntity == null) {
            return decimal;
        }

        switch (itemEntity.getParserRule()) {
            case 0:// native type
                break;
            case 16: // integer(unsigned short)
                decimal = HexConversionUtils.hexToDec_U16(hex);
                break;
            case 32: // integer(unsigned integer)
                decimal = HexConversionUtils.hexToDec_U32(hex);
                break;
            case -16:// signed short
                decimal = HexConversionUtils.hexToDec_S16(hex);
                break;
            case -32:// int type
                decimal = HexConversionUtils.hexToDec_S32(hex);
                break;
        }
        return StringUtils.multiply(decimal, itemEntity.getRatio());
    }

    /**
     * update statistics
     */
    private void updateCountUI(List<BaseItemEntity> list) {
        if (list == null) {
            return;
        }
        // The daily solar value needs items 0 and 1, so the list must hold at least two items.
        if (list.size() > 1) {
            // Solar energy today
            double d1 = getDecimalValueDouble(list.get(0));
            double d2 = getDecimalValueDouble(list.get(1));
            // The sum of items 0 and 1, each 0 when unread, e.g. 2.5 and 1.5 give "4.0" before the
            // energy unit conversion.
            getBindingView().tvDayGen.setText(UnitUtils.convertSpecialEnergy(String.valueOf(d1 + d2)));
        }
        if (list.size() > 3) {
            // Solar energy total
            double d1 = getDecimalValueDouble(list.get(2));
            double d2 = getDecimalValueDouble(list.get(3));
            getBindingView().tvTotalGen.setText(UnitUtils.convertSpecialEnergy(String.valueOf(d1 + d2)));
        }
        if (list.size() > 4) {
            // Battery energy today
            String text = getDecimalValueStr(list.get(4));
            // Single-item fields use the text decoder, so an unread item passes "" to
            // convertSpecialEnergy instead of "0.0".
            getBindingView().tvDayBat.setText(UnitUtils.convertSpecialEnergy(text));
        }
        if (list.size() > 5) {
            // Battery energy total
            String text = getDecimalValueStr(list.get(5));
            getBindingView().tvTotalBat.setText(UnitUtils.convertSpecialEnergy(text));
        }
        if (list.size() > 6) {
            // Grid energy today
            String text = getDecimalValueStr(list.get(6));
            getBindingView().tvDayGrid.setText(UnitUtils.convertSpecialEnergy(text));
        }
        if (list.size() > 7) {
            // Grid energy total
            String text = getDecimalValueStr(list.get(7));
            getBindingView().tvTotalGrid.setText(UnitUtils.convertSpecialEnergy(text));
        }
        // Daily load needs items 8 and 9, so this block waits for ten items, although item 9 alone
        // would show the size.
        if (list.size() > 9) {
            // Daily Load
            double d1 = getDecimalValueDouble(list.get(8));
            double d2 = getDecimalValueDouble(list.get(9));
            String text = String.valueOf(d1 + d2);
            // Summed like the solar values, so an unread item adds 0 instead of blanking the
            // field.
            getBindingView().tvDayUse.setText(UnitUtils.convertSpecialEnergy(text));
        }
        if (list.size() > 12) {
            // Total Load
            double d1 = getDecimalValueDouble(list.get(10));
            double d2 = getDecimalValueDouble(list.get(11));
            double d3 = getDecimalValueDouble(list.get(12));
            // Item 10 is divided by 1000 before items 11 and 12 are added, e.g. 2500, 3 and 0.5
            // give "6.0".
            String text = String.valueOf(d1 / 1000.0 + d2 + d3);
            getBindingView().tvTotalUse.setText(UnitUtils.convertSpecialEnergy(text));
        }
        if (list.size() > 13) {
            // Rated Power
            GlobalValue.RATED_POWER = getDecimalValueDouble(list.get(13));
        }
    }

    /**
     * update status
     */
    private void updateStatusUI(List<BaseItemEntity> list) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            BaseItemEntity item = list.get(0);
            if (item != null) {
                int value = -1;
                String label = "";
                List<RegisterEntity> registers = item.getRegisters();
                if (registers != null && registers.size() > 0) {
                    String rawValue = registers.get(0).getValue();
                    if (!TextUtils.isEmpty(rawValue)) {
                        // Only the first register is decoded, even when the item has more.
                        value = HexConversionUtils.hexToDec_U16(rawValue);
                    }
                }
                if (item.getOptionRanges() != null && item.getOptionRanges().size() > 0) {
                    List<OptionRangeEntity> optionRanges = item.getOptionRanges();
                    // The last matching option wins
                    for (OptionRangeEntity entity : optionRanges) {
                        if (entity.getKey() == value) {
                            label = entity.getValue();
                        }
                    }
                }
                // Codes 0 to 4 get their own colour; any other code, including -1, keeps the fill
                // that the shape resource defines.
                int colorResId = parseRunStatusColorRes(value);
                // mutate() gives this drawable its own state, so setColor below does not recolour
                // other users of the same resource.
                GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mAppContext, R.drawable.local_deye_5417_shape_bg_dot_run_status_color).mutate();
                // setCompoundDrawables draws nothing without bounds, so the shape's minimum size
                // is set as its bounds first.
                gradientDrawable.setBounds(0, 0, gradientDrawable.getMinimumWidth(), gradientDrawable.getMinimumHeight());
                if (colorResId != R.color.local_deye_5417_run_status_color) {
                    int c = ContextCompat.getColor(mAppContext, colorResId);
                    gradientDrawable.setColor(c);
                }
                getBindingView().tvRunStatus.setCompoundDrawables(gradientDrawable, null, null, null);
                // When no option key matched, formatStr gets the empty label.
                getBindingView().tvRunStatus.setText(StringUtils.formatStr(label));
            }
        }
        if (list.size() > 1) {
            BaseItemEntity item = list.get(1);
            if (item != null) {
                int value = -1;
                String label = "";
                List<RegisterEntity> registers = item.getRegisters();
                if (registers != null && registers.size() > 0) {
                    String rawValue = registers.get(0).getValue();
                    if (!TextUtils.isEmpty(rawValue)) {
                        value = HexConversionUtils.hexToDec_U16(rawValue);
                    }
                }
                if (item.getOptionRanges() != null && item.getOptionRanges().size() > 0) {
                    List<OptionRangeEntity> optionRanges = item.getOptionRanges();
                    for (OptionRangeEntity entity : optionRanges) {
                        if (entity.getKey() == value) {
                            label = entity.getValue();
                            // Unlike the run-status lookup, the first matching option ends the
                            // search here.
                            break;
                        }
                    }
                }
                getBindingView().tvWorkMode.setText(StringUtils.formatStr(label));
            }
        }
    }

    /**
     * Maps codes 0 to 4 to their colour resources and any other code to the base run-status
     * colour, which updateStatusUI treats as "leave the shape's own fill".
     */
    private int parseRunStatusColorRes(int status) {
        int colorRes = R.color.local_deye_5417_run_status_color;
        switch (status) {
            case 0:
                colorRes = R.color.local_deye_5417_run_status_color_0;
                break;
            case 1:
                colorRes = R.color.local_deye_5417_run_status_color_1;
                break;
            case 2:
                colorRes = R.color.local_deye_5417_run_status_color_2;
                break;
            case 3:
                colorRes = R.color.local_deye_5417_run_status_color_3;
                break;
            case 4:
                colorRes = R.color.local_deye_5417_run_status_color_4;
                break;
            default:
                break;
        }
        return colorRes;
    }

    /**
     * Nullable decoder used by the flow legends. Rule 2 is read the same as rule 16, and the other
     * listed rules choose their decoders. Any other rule, including 0 and 3, or empty hex gives
     * null, so callers can show "--". A decoded value is then scaled by the item's ratio.
     */
    public Double getDecimalValue(BaseItemEntity itemEntity) {
        Double result = null;
        String hex = getFullHexValue(itemEntity);
        if (TextUtils.isEmpty(hex) || itemEntity == null) {
            return null;
        }
        switch (itemEntity.getParserRule()) {
            case 2:// integer(unsigned short)
            case 16: // integer(unsigned short)
                result = Double.valueOf(HexConversionUtils.hexToDec_U16(hex));
                break;
            case 32: // integer(unsigned integer)
                result = Double.valueOf(HexConversionUtils.hexToDec_U32(hex));
                break;
            case -16:// signed short
                result = Double.valueOf(HexConversionUtils.hexToDec_S16(hex));
                break;
            case -32:// int type
                result = Double.valueOf(HexConversionUtils.hexToDec_S32(hex));
                break;
        }
        // The ratio is applied only when a decoder ran, so null stays null.
        if (result != null) {
            result = StringUtils.multiply(result, itemEntity.getRatio());
        }
        return result;
    }

    /**
     * Fills each diagram slot from the flow catalogs by index: 0 is PV, 1 USB, 2 grid, 5 battery,
     * 6 UPS, 7 consumption and 8 the centre icon. Catalogs 3 and 4 are not drawn here. Fewer than
     * nine catalogs leaves the previous diagram in place. refresh() runs after every slot has been
     * set.
     */
    private void updateFlowUI(List<List<BaseItemEntity>> list) {
        if (list == null || list.size() < 9) {
            return;
        }
        //region PV
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_LEFT, getProductionLegend(list.get(0)));
        //endregion

        //region USB
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_CENTER, getUsbLegend(list.get(1)));
        //endregion

        //region Grid
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_RIGHT, getGridLegend(list.get(2)));
        //endregion

        //region DC/AC
        // Set center legend.
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER, getDC_ACLegend(list.get(8)));
        //endregion

        //region Battery
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_LEFT, getBatteryLegend(list.get(5)));
        //endregion

        //region UPS
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_CENTER, getUpsLoadLegend(list.get(6)));
        //endregion

        //region Consumption
        getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_RIGHT, getConsumptionLegend(list.get(7)));
        //endregion

        getBindingView().flowViewGroup.refresh();
    }

    /**
     * Same as the two-argument form without a unit suffix.
     */
    public String getDecimalStrValue(BaseItemEntity itemEntity) {
        return getDecimalStrValue(itemEntity, false);
    }

    /**
     * Formats a flow item for a detail line and returns "--" when the item is missing or cannot be
     * decoded. UnitUtils converts the value and unit. If the unit changed, two decimals are kept;
     * otherwise the number of decimals follows the ratio, e.g. ratio 0.01 gives "0.00" and ratio 1
     * gives "0". Digits are truncated, so 12.349 under "0.00" prints 12.34.
     */
    public String getDecimalStrValue(BaseItemEntity itemEntity, boolean hasUnit) {
        if (itemEntity == null) {
            return "--";
        }
        Double result = getDecimalValue(itemEntity);
        if (result == null) {
            return "--";
        }
        String unit_from = itemEntity.getUnit();

        UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(result), unit_from);
        String format;
        // A changed unit means the value was rescaled, so the ratio no longer says how many
        // decimals are meaningful.
        if (!TextUtils.isEmpty(itemEntity.getUnit()) && !itemEntity.getUnit().equals(unitValue.getUnit())) {
            format = "0.00";
        } else {
            // As many decimals as the ratio has
            StringBuilder f = new StringBuilder("0");
            double doubleValue = itemEntity.getRatio();
            if (doubleValue < 1) {
                f.append(".");
                String ss = String.valueOf(doubleValue);
                int dotIndex = ss.indexOf(".");
                // Counts the digits after the dot in the ratio's text: "0.01" has its dot at index
                // 1 and a length of 4, so two zeros are added.
                int frLength = ss.length() - dotIndex - 1;
                for (int l = 0; l < frLength; l++) {
                    f.append("0");
                }
            }
            format = f.toString();
        }
        DecimalFormat decimalFormat = new DecimalFormat(format);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // hasUnit appends the converted unit, not the item's own unit.
        return decimalFormat.format(unitValue.getValue()) + (hasUnit ? unitValue.getUnit() : "");
    }

    /**
     * Decodes an item from its raw registers without the ratio. The 32-bit path puts the second
     * register before the first, e.g. "0001" then "0002" decode as "00020001"; the 16-bit path
     * reads only the first register. A negative parser rule selects the signed decoder. With no
     * registers it returns null, and the 32-bit path reads index 1, so it needs at least two
     * registers.
     */
    public Integer getIntValueBetweenPlanAAndB(BaseItemEntity itemEntity, boolean isShort) {
        if (!isShort) {
            if (itemEntity.getRegisters() != null && itemEntity.getRegisters().size() > 0) {
                RegisterEntity registerEntityA = itemEntity.getRegisters().get(0);
                RegisterEntity registerEntityB = itemEntity.getRegisters().get(1);
                double d = 0;
                if (itemEntity.getParserRule() < 0) {
                    d = HexConversionUtils.hexToDec_S32(registerEntityB.getValue() + registerEntityA.getValue());
                } else {
                    d = HexConversionUtils.hexToDec_U32(registerEntityB.getValue() + registerEntityA.getValue());
                }
                // intValue truncates toward zero, so any fraction is dropped.
                return Double.valueOf(d).intValue();
            }
        } else {
            if (itemEntity.getRegisters() != null && itemEntity.getRegisters().size() > 0) {
                RegisterEntity registerEntityA = itemEntity.getRegisters().get(0);
                double d = 0;
                if (itemEntity.getParserRule() < 0) {
                    d = HexConversionUtils.hexToDec_S16(registerEntityA.getValue());
                } else {
                    d = HexConversionUtils.hexToDec_U16(registerEntityA.getValue());
                }
                return Double.valueOf(d).intValue();
            }
        }
        return null;
    }

    /**
     * Production
     */
    private FlowLegend getProductionLegend(List<BaseItemEntity> list) {
        int mpptCount = 0;
        double legendValue = 0;

        boolean valid = false;
        if (list != null && list.size() > 5) {
            // parseMPPTValue keeps the high byte, so a decoded 0x0203 (515) gives 2, and both the
            // PV1 and the PV2 detail lines appear.
            mpptCount = parseMPPTValue(getDecimalValue(list.get(1)));

            Double pv1Volt = getDecimalValue(list.get(2));
            Double pv1Current = getDecimalValue(list.get(3));
            Double pv2Volt = getDecimalValue(list.get(4));
            Double pv2Current = getDecimalValue(list.get(5));

            try {
                // A missing value fails on unboxing and yields 0
                legendValue = pv1Volt * pv1Current + pv2Volt * pv2Current;
            } catch (Exception e) {
                e.printStackTrace();
                legendValue = 0;
            }
            // The legend counts as valid whenever the list has at least six items, even when the
            // power fell back to 0.
            valid = true;
        }

        FlowLegend flowLegend = new FlowLegend();
        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_1));
        flowLegend.setType("new");
        // The bitmap is decoded from resources on every update, because each refresh builds a new
        // legend.
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_pv));
        flowLegend.setPathType(FlowLegend.PathType.NORMAL);
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME,
                DefaultLegendRender.ItemSequence.SUB_VALUE
        }, true));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.TOP_LEFT);
        if (valid) {
            flowLegend.setEnable(true);
            // The legend takes its value and unit from the UnitUtils result and not from raw
            // watts.
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            if (legendValue > 0) {
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            } else if (legendValue == 0) {
                flowLegend.setFlowEnable(false);
            } else {
                flowLegend.setFlowEnable(false);
            }
            if (Math.abs(legendValue) <= 0) {
                flowLegend.setFlowEnable(false);
            }
        } else {
            flowLegend.setEnable(false);
        }

        // Detail lines start at index 2 and need only three items, apart from the six that the
        // power block needs.
        if (list != null && list.size() > 2) {
            List<String> attach = new ArrayList<>();
            for (int i = 2; i < list.size(); i++) {
                BaseItemEntity entity = list.get(i);
                String label = "";

                // Titles are matched in both languages; PV2 lines need two or more MPPTs, and a
                // title not listed always shows. An empty label is dropped below.
                switch (entity.getItemTitle()) {
                    case "直流电压PV1":
                    case "直流电流PV1":
                    case "DC Voltage PV1":
                    case "DC Current PV1":
                        // Shown only with at least one MPPT.
                        if (mpptCount >= 1) {
                            label = entity.getItemTitle() + ": " + getDecimalStrValue(entity, true);
                        }
                        break;
                    case "直流电压PV2":
                    case "直流电流PV2":
                    case "DC Voltage PV2":
                    case "DC Current PV2":
                        if (mpptCount >= 2) {
                            label = entity.getItemTitle() + ": " + getDecimalStrValue(entity, true);
                        }
                        break;
                    default:
                        label = entity.getItemTitle() + ": " + getDecimalStrValue(entity, true);
                        break;
                }
                if (!label.isEmpty()) {
                    attach.add(label);
                }
            }
            flowLegend.setAttachInfo(attach);
        }

        return flowLegend;
    }

    /**
     * Returns bits 8 to 15 of the decoded value; a null value gives 0, which hides both PV detail
     * groups.
     */
    private int parseMPPTValue(Double value) {
        int mpptCount = 0;
        if (value != null) {
            int i = value.intValue();
            mpptCount = (i & 0xff00) >> 8;
        }
        return mpptCount;
    }

    /**
     * USB
     */
    private FlowLegend getUsbLegend(List<BaseItemEntity> list) {
        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setType("new");
        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_9));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_usb));
        flowLegend.setPathType(FlowLegend.PathType.NORMAL);
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }, true));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.TOP_CENTER);

        // items and values.
        double legendValue = 0;
        boolean valid = false;
        // The legend is valid when item 1, the power, has a value. Item 0 gives the only detail
        // line.
        if (list != null && list.size() > 1 && getDecimalValue(list.get(1)) != null) {
            valid = true;
            // Decoded a second time; the call in the condition only tested for null.
            legendValue = getDecimalValue(list.get(1));
        }

        if (valid) {
            flowLegend.setEnable(true);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            if (legendValue > 0) {
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            } else if (legendValue == 0) {
                flowLegend.setFlowEnable(true);
            } else {
                flowLegend.setFlowEnable(false);
            }
            if (Math.abs(legendValue) <= 0) {
                flowLegend.setFlowEnable(false);
            }
        } else {
            flowLegend.setEnable(false);
        }

        // The detail line is added whenever item 0 exists, even when the power was invalid, and
        // shows "--" if item 0 cannot be decoded.
        if (list != null && !list.isEmpty()) {
            List<String> attach = new ArrayList<>();

            BaseItemEntity OpEntity = list.get(0);
            String opLabel = OpEntity.getItemTitle() + ": " + getDecimalStrValue(OpEntity, true);

            attach.add(opLabel);
            flowLegend.setAttachInfo(attach);
        }

        return flowLegend;
    }

    /**
     * Grid
     */
    private FlowLegend getGridLegend(List<BaseItemEntity> list) {
        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setType("new");
        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_3));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_grid2));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }, true));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.TOP_RIGHT);
        flowLegend.setEnable(false);
        flowLegend.setFlowEnable(false);

        double legendValue = 0;
        String gridStatus = "";
        boolean valid = false;

        // Item 0 is the power, item 1 holds the grid status bits
        if (list != null && list.size() >= 4) {
            Double gridValue = getDecimalValue(list.get(0));
            // Item 1's joined hex becomes a 16-bit binary string, and its bits 0 and 1 choose the
            // grid state icon below.
            gridStatus = HexConversionUtils.hexToBinary_16(getFullHexValue(list.get(1)), false);

            if (gridValue != null) {
                legendValue = gridValue;
                flowLegend.setEnable(true);
                if (gridValue > 0) {
                    flowLegend.setFlowEnable(true);
                    flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
                } else if (gridValue == 0) {
                    flowLegend.setFlowEnable(false);
                } else if (gridValue < 0) {
                    flowLegend.setFlowEnable(true);
                    flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                }
                if (Math.abs(gridValue) <= 0) {
                    flowLegend.setFlowEnable(false);
                }

                if (!TextUtils.isEmpty(gridStatus)) {
                    boolean bit0 = HexConversionUtils.getBitValue(gridStatus, 0);
                    boolean bit1 = HexConversionUtils.getBitValue(gridStatus, 1);

                    // Bit 1 clear with bit 0 set means on-grid, and both clear means off-grid.
                    // With bit 1 set neither branch runs, so no state icon or sub-value is set.
                    if (bit1 == false && bit0 == true) {
                        // On-Grid
                        flowLegend.setStateIconEnable(true);
                        flowLegend.setStateIcon(BitmapFactory.decodeResource(getResources(), R.drawable.local_deye_5417_icon_on_grid));
                        flowLegend.setSubValue(getResources().getString(R.string.local_deye_5417_flow_grid_state_on));
                        flowLegend.getLegendRender().setSubValueColor(Color.parseColor("#76c576"));
                    } else if (bit1 == false && bit0 == false) {
                        // Off-Grid
                        flowLegend.setStateIconEnable(true);
                        flowLegend.setStateIcon(BitmapFactory.decodeResource(getResources(), R.drawable.local_deye_5417_icon_off_grid));
                        flowLegend.setSubValue(getResources().getString(R.string.local_deye_5417_flow_grid_state_off));
                        flowLegend.getLegendRender().setSubValueColor(Color.parseColor("#dc6a69"));
                    }
                } else {
                    flowLegend.setStateIconEnable(false);
                    flowLegend.setSubValue("");
                }
                valid = true;
            }

            // An invalid power passes "", so the shown value depends on how UnitUtils handles
            // empty input.
            UnitValue unitValue = UnitUtils.convertValueAndUnit(valid ? String.valueOf(legendValue) : "", "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
        }

        // Detail lines start at item 4. A "Grid Status" title is mapped by ±50 thresholds: -120
        // reads as grid connected, 80 as purchasing energy and 20 as static, in Chinese when
        // BaseItemEntity.getLanguage() is "zh".
        if (list.size() > 4) {
            List<String> attach = new ArrayList<>();
            for (int i = 4; i < list.size(); i++) {
                BaseItemEntity entity = list.get(i);
                Double itemValue = getDecimalValue(entity);
                String itemValueStr = "";

                switch (entity.getItemTitle()) {
                    case "电网状态":
                    case "Grid Status":
                        if (itemValue == null) {
                            itemValueStr = "--";
                        } else {
                            boolean isChinese = "zh".equalsIgnoreCase(BaseItemEntity.getLanguage());
                            if (itemValue < -50) {  // 并网
                                itemValueStr = isChinese ? "并网" : "Grid connected";
                            } else if (itemValue > 50) {  // 购电
                                itemValueStr = isChinese ? "购电" : "Purchasing energy";
                            } else {
                                itemValueStr = isChinese ? "静止" : "Static";
                            }
                        }
                        attach.add(entity.getItemTitle() + ": " + itemValueStr);
                        break;
                    default:
                        attach.add(entity.getItemTitle() + ": " + getDecimalStrValue(entity, true));
                        break;
                }
            }
            flowLegend.setAttachInfo(attach);
        }

        return flowLegend;
    }

    /**
     * Microinverter
     */
    private FlowLegend getMicroInverterLegend(List<BaseItemEntity> list) {
        Double operationMode = null;
        String sbuOrWeakOptionStr = "";
        Double localState = null;
        if (list != null && list.size() >= 5) {
            operationMode = getDecimalValue(list.get(0));

            sbuOrWeakOptionStr = HexConversionUtils.hexToBinary_16(getFullHexValue(list.get(1)), false);
            Double localStateValue1 = getDecimalValue(list.get(2));
            localState = getDecimalValue(list.get(3));
            if (localStateValue1 != null) {
                if (localStateValue1 == 260) {
                    // Power spread over two registers: high word in item 4, low word in item 3
                    Double lowValue = localState;
                    Double hiValue = getDecimalValue(list.get(4));
                    String lowStr = "";
                    String hiStr = "";
                    if (lowValue != null && hiValue != null) {
                        lowStr = list.get(3).getRegisterRawValue(0);
                        hiStr = list.get(4).getRegisterRawValue(0);
                        lowStr = hiStr + lowStr;
                    }
                    if (!TextUtils.isEmpty(lowStr)) {
                        localState = (double) HexConversionUtils.hexToDec_U32(lowStr);
                    } else {
                        localState = null;
                    }
                }
            } else {
                localState = null;
            }
        }
        boolean valid = (operationMode != null) && (localState != null) && !TextUtils.isEmpty(sbuOrWeakOptionStr);
        double legendValue = 0;
        if (valid) {
            legendValue = localState;
        }

        if (!valid || operationMode != 2 || !HexConversionUtils.getBitValue(sbuOrWeakOptionStr, 3)) {
            return null;
        }

        FlowLegend flowLegend = new FlowLegend();

        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_4));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_microinverter));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.CENTER_LEFT);

        flowLegend.setEnable(true);
        // region power
        if (legendValue == 0) {
            flowLegend.setFlowEnable(false);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            return flowLegend;
        } else if (legendValue > 0) {
            flowLegend.setFlowEnable(true);
            if (Math.abs(legendValue) <= 0) {
                flowLegend.setFlowEnable(false);
            }
            flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());

            return flowLegend;
        }
        // endregion

        return null;
    }

    /**
     * Smart Load
     */
    private FlowLegend getSmartLoadLegend(List<BaseItemEntity> list) {
        showSmartLoadLegend = false;
        realSmartLoadValue = null;
        Double operationMode = null;
        Double localState = null;
        if (list != null && list.size() >= 4) {
            operationMode = getDecimalValue(list.get(0));

            Double localStateValue1 = getDecimalValue(list.get(1));
            localState = getDecimalValue(list.get(2));
            if (localStateValue1 != null) {
                if (localStateValue1 == 260) {
                    // Power spread over two registers: high word in item 3, low word in item 2
                    Double lowValue = localState;
                    Double hiValue = getDecimalValue(list.get(3));
                    String lowStr = "";
                    String hiStr = "";
                    if (lowValue != null && hiValue != null) {
                        lowStr = list.get(2).getRegisterRawValue(0);
                        hiStr = list.get(3).getRegisterRawValue(0);
                        lowStr = hiStr + lowStr;
                    }
                    if (!TextUtils.isEmpty(lowStr)) {
                        localState = (double) HexConversionUtils.hexToDec_U32(lowStr);
                    } else {
                        localState = null;
                    }
                }
            } else {
                localState = null;
            }
        }
        boolean valid = (operationMode != null) && (localState != null);
        double legendValue = 0;
        if (valid) {
            legendValue = localState;
        }

        if (!valid || operationMode != 1) {
            return null;
        }

        FlowLegend flowLegend = new FlowLegend();

        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_5));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_smart_load));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.CENTER_RIGHT);

        flowLegend.setEnable(true);
        // region p
        if (legendValue == 0) {
            flowLegend.setFlowEnable(false);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            showSmartLoadLegend = true;
            realSmartLoadValue = legendValue;
            return flowLegend;
        } else if (legendValue > 0) {
            flowLegend.setFlowEnable(true);
            if (Math.abs(legendValue) <= 0) {
                flowLegend.setFlowEnable(false);
            }
            flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            showSmartLoadLegend = true;
            realSmartLoadValue = legendValue;
            return flowLegend;
        }
        // endregion

        return null;
    }

    /**
     * Battery
     */
    private FlowLegend getBatteryLegend(List<BaseItemEntity> list) {
        Double powerValue = null;
        Double soc = null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                BaseItemEntity entity = list.get(i);
                Double itemValue = getDecimalValue(entity);
                if (itemValue == null) {
                    continue;
                }
                switch (entity.getItemTitle_zh()) {
                    case "电池SOC":
                        soc = itemValue;
                        break;
                    case "电池输出功率":
                        powerValue = itemValue;
                        break;
                }
            }
        }

        FlowLegend flowLegend = new FlowLegend();
        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_6));
        flowLegend.setType("Battery");
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_battery2));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }, true));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_LEFT);

        // When no power was found, 0 is used only so the checks below stay defined; the shown
        // value then comes from empty input.
        boolean valid = true;
        if (powerValue == null) {
            powerValue = 0d;
            valid = false;
        }

        if (valid) {
            // region Battery Power
            if (powerValue == 0) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(false);
            } else if (powerValue > 0) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            } else if (powerValue < 0) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            } else {
                flowLegend.setEnable(false);
                flowLegend.setFlowEnable(false);
            }
            if (Math.abs(powerValue) <= 0) {
                flowLegend.setFlowEnable(false);
            }
            // endregion
        } else {
            flowLegend.setEnable(false);
            flowLegend.setFlowEnable(false);
        }

        // A valid zero passes "0.0", while a missing power passes "", so the two cases look
        // different.
        UnitValue unitValue = UnitUtils.convertValueAndUnit(valid ? String.valueOf(powerValue) : "", "W");
        flowLegend.setValue(unitValue.getValue());
        flowLegend.setUnit(unitValue.getUnit());

        // region SOC
        if (soc != null) {
            // SOC is divided by 100 before percent formatting, e.g. 85 becomes 0.85.
            String ss = UnitUtils.formatPercentStr(StringUtils.divide(String.valueOf(soc), 100.0));
            flowLegend.setSubValue(ss);
        } else {
            flowLegend.setSubValue("");
        }
        // endregion

        if (list != null && list.size() > 2) {
            List<String> attach = new ArrayList<>();
            for (int i = 2; i < list.size(); i++) {
                BaseItemEntity entity = list.get(i);
                Double itemValue = getDecimalValue(entity);
                String itemValueStr = "";
                switch (entity.getItemTitle()) {
                    case "电池温度":
                    case "Battery Temperature":
                        // One decimal, rounded down
                        if (itemValue == null) {
                            itemValueStr = "--";
                        } else {
                            // Dividing by the ratio and multiplying back leaves the value about
                            // the same; e.g. 25.67 formats as "25.6" followed by the item's unit.
                            double d = itemValue / entity.getRatio();
                            double tempDouble = d * entity.getRatio();
                            String format = "0.0";
                            DecimalFormat decimalFormat = new DecimalFormat(format);
                            decimalFormat.setRoundingMode(RoundingMode.DOWN);
                            itemValueStr = decimalFormat.format(tempDouble) + entity.getUnit();
                        }
                        attach.add(entity.getItemTitle() + ": " + itemValueStr);
                        break;
                    case "电池状态":
                    case "Battery Status":
                        if (itemValue == null) {
                            itemValueStr = "--";
                        } else {
                            boolean isChinese = "zh".equalsIgnoreCase(BaseItemEntity.getLanguage());
                            // Below -50 reads as charging, above 50 as discharging, and anything
                            // else as static, e.g. -200 gives Charging.
                            if (itemValue < -50) {  // 充电
                                itemValueStr = isChinese ? "充电" : "Charging";
                            } else if (itemValue > 50) {  // 放电
                                itemValueStr = isChinese ? "放电" : "Discharging";
                            } else {
                                itemValueStr = isChinese ? "静止" : "Static";
                            }
                        }
                        attach.add(entity.getItemTitle() + ": " + itemValueStr);
                        break;
                    default:
                        attach.add(entity.getItemTitle() + ": " + getDecimalStrValue(entity, true));
                        break;
                }
            }
            flowLegend.setAttachInfo(attach);
        }

        return flowLegend;
    }

    /**
     * Picks the battery image for the given flow status, power value and SOC.
     */
    private int parseImageResByFlowStatus4Battery(int flowStatus, Double powerValue, Double soc) {
        if (powerValue == null) {
            powerValue = 0d;
        }
        if (flowStatus == 2 && soc != null) {
            if (powerValue > 70) {
                if (soc > 70) {
                    return R.drawable.local_deye_5417_icon_battery_100_100;
                } else if (soc > 50) {
                    return R.drawable.local_deye_5417_icon_battery_100_70;
                } else if (soc > 30) {
                    return R.drawable.local_deye_5417_icon_battery_100_50;
                } else if (soc > 10) {
                    return R.drawable.local_deye_5417_icon_battery_100_30;
                }
                return R.drawable.local_deye_5417_icon_battery_100_10;
            } else if (powerValue > 50) {
                if (soc > 70) {
                    return R.drawable.local_deye_5417_icon_battery_70_100;
                } else if (soc > 50) {
                    return R.drawable.local_deye_5417_icon_battery_70_70;
                } else if (soc > 30) {
                    return R.drawable.local_deye_5417_icon_battery_70_50;
                } else if (soc > 10) {
                    return R.drawable.local_deye_5417_icon_battery_70_30;
                }
                return R.drawable.local_deye_5417_icon_battery_70_10;
            } else if (powerValue > 30) {
                if (soc > 70) {
                    return R.drawable.local_deye_5417_icon_battery_50_100;
                } else if (soc > 50) {
                    return R.drawable.local_deye_5417_icon_battery_50_70;
                } else if (soc > 30) {
                    return R.drawable.local_deye_5417_icon_battery_50_50;
                } else if (soc > 10) {
                    return R.drawable.local_deye_5417_icon_battery_50_30;
                }
                return R.drawable.local_deye_5417_icon_battery_50_10;
            } else if (powerValue > 10) {
                if (soc > 70) {
                    return R.drawable.local_deye_5417_icon_battery_30_100;
                } else if (soc > 50) {
                    return R.drawable.local_deye_5417_icon_battery_30_70;
                } else if (soc > 30) {
                    return R.drawable.local_deye_5417_icon_battery_30_50;
                } else if (soc > 10) {
                    return R.drawable.local_deye_5417_icon_battery_30_30;
                }
                return R.drawable.local_deye_5417_icon_battery_30_10;
            } else {
                if (soc > 70) {
                    return R.drawable.local_deye_5417_icon_battery_10_100;
                } else if (soc > 50) {
                    return R.drawable.local_deye_5417_icon_battery_10_70;
                } else if (soc > 30) {
                    return R.drawable.local_deye_5417_icon_battery_10_50;
                } else if (soc > 10) {
                    return R.drawable.local_deye_5417_icon_battery_10_30;
                }
                return R.drawable.local_deye_5417_icon_battery_10_10;
            }
        } else {
            if (powerValue > 70) {
                return R.drawable.local_deye_5417_icon_battery_100;
            } else if (powerValue > 50) {
                return R.drawable.local_deye_5417_icon_battery_70;
            } else if (powerValue > 30) {
                return R.drawable.local_deye_5417_icon_battery_50;
            } else if (powerValue > 10) {
                return R.drawable.local_deye_5417_icon_battery_30;
            }
            return R.drawable.local_deye_5417_icon_battery_10;
        }
    }

    /**
     * UPS
     */
    private FlowLegend getUpsLoadLegend(List<BaseItemEntity> list) {
        showUpsLegend = false;
        rawUpsValue = null;
        // Item 0 is read before any size check, so the catalog must hold at least one item.
        Double realEPSPowerValue = getDecimalValue(list.get(0));
        if (realEPSPowerValue == null) {
            return null;
        } else {
            rawUpsValue = realEPSPowerValue;
        }

        // realSmartLoadValue is unboxed only while the flag is set, and getSmartLoadLegend sets
        // both together, so the flag is never paired with null.
        double legendValue = realEPSPowerValue - (showSmartLoadLegend ? realSmartLoadValue : 0);

        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setType("new");
        // Set name.
        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_7));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_ups2));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }, true));
        // Set position.
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_CENTER);

        if (legendValue > 0) {
            flowLegend.setEnable(true);
            flowLegend.setFlowEnable(true);
            if (Math.abs(legendValue) <= 0) {
                flowLegend.setFlowEnable(false);
            }
            flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            showUpsLegend = true;
        } else if (legendValue == 0) {
            flowLegend.setEnable(true);
            flowLegend.setFlowEnable(false);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
            showUpsLegend = true;
        } else {
            return null;
        }

        // Detail lines from item 1 on: an undecodable item shows "--"; a magnitude of 1000 or more
        // is unit-converted and truncated to two decimals by defaultDecimalFormat; a smaller value
        // prints the raw Double and the item unit, e.g. 512.0 with "W" gives "512.0W".
        if (list != null && list.size() > 1) {
            List<String> attach = new ArrayList<>();
            for (int i = 1; i < list.size(); i++) {
                BaseItemEntity entity = list.get(i);
                Double value = getDecimalValue(entity);
                String text = "";
                if (value == null) {
                    text = entity.getItemTitle() + ": --";
                } else if (Math.abs(value) >= 1000) {
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(value.toString(), entity.getUnit());
                    String s = defaultDecimalFormat.format(unitValue.getValue()) + unitValue.getUnit();
                    text = entity.getItemTitle() + ": " + s;
                } else {
                    text = entity.getItemTitle() + ": " + value + entity.getUnit();
                }
                attach.add(text);
            }
            flowLegend.setAttachInfo(attach);
        }

        return flowLegend;
    }

    /**
     * Consumption
     */
    private FlowLegend getConsumptionLegend(List<BaseItemEntity> list) {
        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setType("new");

        flowLegend.setName(getResources().getString(R.string.local_deye_5417_flow_label_8));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_consumption2));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, new DefaultLegendRender.ItemSequence[]{
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME
        }, true));

        flowLegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_RIGHT);

        flowLegend.setEnable(false);
        // Load Power
        if (list != null && list.size() >= 3) {
            // real-time value.
            Double loadValue = getDecimalValue(list.get(0));
            if (loadValue != null) {
                double legendValue = loadValue;
                if (legendValue > 0) {
                    flowLegend.setEnable(true);
                    flowLegend.setFlowEnable(true);
                    if (Math.abs(legendValue) <= 0) {
                        flowLegend.setFlowEnable(false);
                    }
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
                    flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                    flowLegend.setValue(unitValue.getValue());
                    flowLegend.setUnit(unitValue.getUnit());
                } else if (legendValue == 0) {
                    flowLegend.setEnable(true);
                    flowLegend.setFlowEnable(false);
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(legendValue), "W");
                    flowLegend.setValue(unitValue.getValue());
                    flowLegend.setUnit(unitValue.getUnit());
                }
            }
        }

        // Runs with two or more items, even when the power block above was skipped for having
        // fewer than three.
        if (list.size() > 1) {
            List<String> attach = new ArrayList<>();
            for (int i = 1; i < list.size(); i++) {
                BaseItemEntity entity = list.get(i);
                String label = entity.getItemTitle() + ": " + getDecimalStrValue(entity, true);

                attach.add(label);
            }
            flowLegend.setAttachInfo(attach);
        }

        return flowLegend;
    }

    /**
     * Builds the centre legend, which shows the icon alone with an empty name and sub-value,
     * whatever the catalog holds.
     */
    private FlowLegend getDC_ACLegend(List<BaseItemEntity> list) {
        FlowLegend flowLegend = new FlowLegend("", null, "");
        flowLegend.setSubValue("");
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_flow_map_dc_ac2));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.CENTER);
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, true));
        return flowLegend;
    }

    /**
     * Presenter callbacks. A catalog list is stored and followed at once by a value request, and a
     * full update stores and draws the catalogs. onComplete stops the spinner and resets the host
     * activity's timer with true. Single-item updates are ignored.
     */
    private final IOverviewContract.IViewCallback mViewCallback = new IOverviewContract.IViewCallback() {

        @Override
        public void onCatalogList(List<CatalogEntity> catalogs) {
            mCatalogEntities = catalogs;
            getItemList();
        }

        @Override
        public void onUpdateAll(List<CatalogEntity> catalogs) {
            mCatalogEntities = catalogs;
            updateUI(mCatalogEntities);
        }

        @Override
        public void onUpdateItem(BaseItemEntity entity) {

        }

        @Override
        public void onComplete() {
            if (getBindingView().srOver != null) {
                getBindingView().srOver.setRefreshing(false);
            }
            // Only a MainActivity host gets the timer reset; onComplete passes true, while
            // onRefresh passes false.
            if (mPActivity instanceof MainActivity) {
                ((MainActivity) mPActivity).resetTimer(true);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unbinds mViewCallback from the presenter before the base class tears down the view and
        // its binding.
        mOverviewPresenter.detachView();
        super.onDestroyView();
    }

    /**
     * A swipe reloads item values only, keeping the catalogs already loaded, and resets the host's
     * timer with false.
     */
    @Override
    public void onRefresh() {
        getItemList();
        if (mPActivity instanceof MainActivity) {
            ((MainActivity) mPActivity).resetTimer(false);
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Updates pushed through the base class take the same path as a manual swipe.
        onRefresh();
    }
}
