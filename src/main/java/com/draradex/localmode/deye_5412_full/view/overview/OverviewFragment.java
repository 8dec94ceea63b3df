/*
 * Displays a live overview of an inverter system: eight energy counters, run status and work mode,
 * and a nine-position power-flow diagram. initPresenter attaches mViewCallback and initData asks
 * the presenter for the catalog list. onCatalogList then requests the values, and onUpdateAll
 * passes the filled catalogs to updateUI. updateUI routes the "over" catalog to the counters, the
 * "status" catalog to the status line and every other non-empty catalog, in order, to
 * updateFlowUI. The smart load, UPS and consumption legend builders share state through fields, so
 * updateFlowUI must call them in that order; a pull-down or onUpdate requests only the values
 * again.
 */
package com.draradex.localmode.deye_5412_full.view.overview;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.localmode.deye_5412_full.ConfigHelper;
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.localmode.deye_5412_full.bean.UnitValue;
import com.draradex.localmode.deye_5412_full.bean.item.BaseItemEntity;
import com.draradex.localmode.deye_5412_full.bean.item.CatalogEntity;
import com.draradex.localmode.deye_5412_full.bean.item.OptionRangeEntity;
import com.draradex.localmode.deye_5412_full.bean.item.RegisterEntity;
import com.draradex.localmode.deye_5412_full.contract.IOverviewContract;
import com.draradex.localmode.deye_5412_full.databinding.LocalDy5412FragmentOverviewBinding;
import com.draradex.localmode.deye_5412_full.presenter.OverviewPresenter;
import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;
import com.draradex.localmode.deye_5412_full.util.StringUtils;
import com.draradex.localmode.deye_5412_full.util.UnitUtils;
import com.draradex.localmode.deye_5412_full.view.MainActivity;
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseFragment;
import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.render.DefaultLegendRender;
import com.draradex.solar.flowdiagram.render.ILineRender;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the swipe container's refresh listener, so a pull-down reaches onRefresh. The
 * presenter is created and attached in initPresenter and detached in onDestroyView.
 */
public final class OverviewFragment extends AbsBaseFragment<LocalDy5412FragmentOverviewBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until initPresenter runs. Before then, getCatalogs and getItemList do nothing at all,
     * not even show the spinner.
     */
    private OverviewPresenter mOverviewPresenter;
    /**
     * Every presenter callback replaces this list as a whole. updateUI assigns it and then
     * iterates the field, so the newest list is the one drawn.
     */
    private List<CatalogEntity> mCatalogEntities;
    /**
     * Written by getSmartLoadLegend and read by getUpsLoadLegend to decide whether
     * realSmartLoadValue is subtracted. It is reset to false at the start of each smart load
     * build, so a value from a previous refresh cannot leak into the next one.
     */
    private boolean showSmartLoadLegend = false;
    //智能负载原始值
    private Double realSmartLoadValue = null;
    /**
     * Reset to false at the start of getUpsLoadLegend and set to true only when that method builds
     * a legend, whether the adjusted flow is positive or exactly zero.
     */
    private boolean showUpsLegend = false;
    //UPS负载原始值
    private Double rawUpsValue = null;
    /**
     * Truncates rather than rounds, because initPresenter sets RoundingMode.DOWN on it; 1.239
     * prints as "1.23". It formats converted power values of 1000 or more in the attach lines of
     * the grid, UPS, consumption and inverter legends.
     */
    DecimalFormat defaultDecimalFormat = new DecimalFormat("0.00");


    //流向线显示阈值
    //目前是绝对值大于0就显示，否则不显示
    private final int FLOW_VALUE_LIMIT = 0;

    /**
     * Passes false for attachToParent, so the inflater uses the container only for layout
     * parameters and does not add the view to it.
     */
    @Override
    protected LocalDy5412FragmentOverviewBinding bindingView(LayoutInflater layoutInflater, ViewGroup viewgroup) {
        return LocalDy5412FragmentOverviewBinding.inflate(layoutInflater, viewgroup, false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().srOver.setColorSchemeResources(R.color.local_deye_5412_title_color);
        getBindingView().srOver.setOnRefreshListener(this);
        getBindingView().flowViewGroup.setInRN(false);
        getBindingView().flowViewGroup.getFlowDiagram().setGestureEnable(true);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setCornerRadius(10f);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setConnectType(ILineRender.ConnectType.OUTER);
        getBindingView().flowViewGroup.getFlowDiagram().getRender().getLineRender().setCenterConnectMargin(5);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        defaultDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        mOverviewPresenter = new OverviewPresenter(getContext());
        mOverviewPresenter.attachView(mViewCallback);
    }

    @Override
    protected void initData() {
        super.initData();
        getCatalogs();
    }

    /**
     * Shows the refresh spinner, then asks the presenter for catalogs. The answer arrives in
     * onCatalogList, and onComplete clears the spinner.
     */
    private void getCatalogs() {
        if (null != mOverviewPresenter) {
            if (null != getBindingView().srOver) {
                getBindingView().srOver.setRefreshing(true);
            }
            mOverviewPresenter.getCatalogs();
        }
    }

    /**
     * Same pattern as getCatalogs, but it asks for item values, which come back through
     * onUpdateAll. Used after the first catalog load and by every refresh.
     */
    private void getItemList() {
        if (null != mOverviewPresenter) {
            if (null != getBindingView().srOver) {
                getBindingView().srOver.setRefreshing(true);
            }
            mOverviewPresenter.getItemListValues();
        }
    }

    /**
     * Routes catalogs by their English title. For the flow diagram only the position of the
     * remaining catalogs matters. A catalog that is null or has no items is skipped without taking
     * a slot, so it shifts every later group down by one index in updateFlowUI.
     */
    private void updateUI(List<CatalogEntity> catalogEntities) {
        this.mCatalogEntities = catalogEntities;
        if (null != catalogEntities && !catalogEntities.isEmpty()) {
            List<List<BaseItemEntity>> flowValues = new ArrayList<>();
            for (CatalogEntity catalog : mCatalogEntities) {
                if (null != catalog && null != catalog.getItems() && !catalog.getItems().isEmpty()) {
                    List<BaseItemEntity> items = catalog.getItems();
                    // The match on the English title is exact and case-sensitive. A catalog titled
                    // any other way becomes a flow group.
                    if ("over".equals(catalog.getCatalogTitle_en())) {
                        updateCountUI(items);
                    } else if ("status".equals(catalog.getCatalogTitle_en())) {
                        updateStatusUI(items);
                    } else {
                        flowValues.add(items);
                    }
                }
            }

            // Called even when fewer than nine groups were collected; updateFlowUI then leaves the
            // diagram alone.
            updateFlowUI(flowValues);

        }
    }

    /**
     * Joins the raw hex of all registers in list order, and a null value adds nothing; "0001" then
     * "86A0" gives "000186A0". Returns "" for a null item, for a null or empty register list, and
     * for registers that are all null or empty. Both decoders treat "" as no value.
     */
    private String getFullHexValue(BaseItemEntity item) {
        if (null != item && null != item.getRegisters() && !item.getRegisters().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (RegisterEntity register : item.getRegisters()) {
                sb.append(null == register.getValue() ? "" : register.getValue());
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Decodes with the HexConversionUtils routine chosen by parserRule and multiplies by the
     * item's ratio. 32 and -32 pick the unsigned and signed 32-bit decoders, 16 and -16 the 16-bit
     * ones. Rule 3 returns text with no ratio applied. Any other rule leaves value at 0, so the
     * result is the string of 0 times the ratio, not an empty string. Within this class,
     * updateCountUI is its only caller.
     */
    public String getDecimalValueStr(BaseItemEntity item) {
        String hex = getFullHexValue(item);
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        if (null == item) {
            return "";
        }
        int parseRule = item.getParserRule();

        double value = 0;
        switch (parseRule) {
            case 32: {
                value = HexConversionUtils.hexToDec_U32(hex);
                break;
            }
            case -16: {
                int uint16 = HexConversionUtils.hexToDec_S16(hex);
                value = uint16;
                break;
            }
            case -32: {
                int uint16 = HexConversionUtils.hexToDec_S32(hex);
                value = uint16;
                break;
            }
            case 16: {
                int uint16 = HexConversionUtils.hexToDec_U16(hex);
                value = uint16;
                break;
            }
            case 3: {
                return HexConversionUtils.hexToText(hex);
            }
            default:
                break;
        }
        //乘以倍率
        return String.valueOf(StringUtils.multiply(value, item.getRatio()));
    }

    /**
     * Fills eight counters from the "over" catalog by position. Items 0 and 1 are daily and total
     * generation, 2 and 3 battery, 4 and 5 grid, 6 and 7 consumption. A text is set only when the
     * list reaches that index, so a short list leaves the later fields showing their previous
     * text. Extra items are ignored.
     */
    private void updateCountUI(List<BaseItemEntity> items) {
        if (null != items) {

            if (items.size() > 0) {
                String value = getDecimalValueStr(items.get(0));
                // convertSpecialEnergy receives whatever getDecimalValueStr produced, including ""
                // when the item has no register data.
                getBindingView().tvDayGen.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 1) {
                String value = getDecimalValueStr(items.get(1));
                getBindingView().tvTotalGen.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 2) {
                String value = getDecimalValueStr(items.get(2));
                getBindingView().tvDayBat.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 3) {
                String value = getDecimalValueStr(items.get(3));
                getBindingView().tvTotalBat.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 4) {
                String value = getDecimalValueStr(items.get(4));
                getBindingView().tvDayGrid.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 5) {
                String value = getDecimalValueStr(items.get(5));
                getBindingView().tvTotalGrid.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 6) {
                String value = getDecimalValueStr(items.get(6));
                getBindingView().tvDayUse.setText(UnitUtils.convertSpecialEnergy(value));
            }

            if (items.size() > 7) {
                String value = getDecimalValueStr(items.get(7));
                getBindingView().tvTotalUse.setText(UnitUtils.convertSpecialEnergy(value));
            }
        }
    }

    /**
     * Item 0 drives the run-status text and dot colour, and item 1 drives the work mode. A missing
     * item is skipped, and its view keeps its previous text.
     */
    private void updateStatusUI(List<BaseItemEntity> items) {
        if (null != items) {
            String operationState = "";
            if (items.size() > 0) {
                BaseItemEntity operationStateItem = items.get(0);
                if (null != operationStateItem) {
                    // -1 marks an unreadable state. It gets no colour override and matches an
                    // option only if one is keyed -1.
                    int operationStateKey = -1;
                    List<RegisterEntity> registers = operationStateItem.getRegisters();
                    if (null != registers && registers.size() > 0) {
                        if (!TextUtils.isEmpty(registers.get(0).getValue())) {
                            // Only the first register is read, always as unsigned 16-bit, whatever
                            // the item's parserRule says.
                            operationStateKey = HexConversionUtils.hexToDec_U16(registers.get(0).getValue());
                        }
                    }
                    if (null != operationStateItem.getOptionRanges() && operationStateItem.getOptionRanges().size() > 0) {
                        // There is no break here, so when several options share the key the last
                        // one wins. The mode loop below stops at the first match instead.
                        for (OptionRangeEntity option : operationStateItem.getOptionRanges()) {
                            if (option.getKey() == operationStateKey) {
                                operationState = option.getValue();
                            }
                        }
                    }

                    int statusColorRes = parseRunStatusColorRes(operationStateKey);
                    // mutate() gives this view its own drawable state, so setColor does not
                    // recolour other users of the same shape resource.
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mAppContext, R.drawable.local_deye_5412_shape_bg_dot_run_status_color).mutate();
                    // setCompoundDrawables uses the drawable's bounds as they are. A freshly
                    // loaded drawable has empty bounds, so they are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // For keys outside 0 to 4, the shape keeps the colour defined in its own
                    // resource.
                    if (statusColorRes != R.color.local_deye_5412_run_status_color) {
                        drawable.setColor(ContextCompat.getColor(mAppContext, statusColorRes));
                    }
                    getBindingView().tvRunStatus.setCompoundDrawables(drawable, null, null, null);
                    // StringUtils.formatStr receives "" when no option matched.
                    getBindingView().tvRunStatus.setText(StringUtils.formatStr(operationState));
                }
            }

            String mode = "";
            if (items.size() > 1) {
                BaseItemEntity modeItem = items.get(1);
                if (null != modeItem) {
                    // Both values start at -1, so a missing register gives no mode key. The second
                    // register is read only when the first one had a value.
                    int onOff = -1;
                    int runMode = -1;
                    List<RegisterEntity> registers = modeItem.getRegisters();
                    if (null != registers && registers.size() > 0) {
                        if (!TextUtils.isEmpty(registers.get(0).getValue())) {
                            runMode = HexConversionUtils.hexToDec_U16(registers.get(0).getValue());
                            if (registers.size() > 1) {
                                if (!TextUtils.isEmpty(registers.get(1).getValue())) {
                                    onOff = HexConversionUtils.hexToDec_U16(registers.get(1).getValue());
                                }
                            }
                        }
                    }
                    // Combines the two registers into an option key. runMode 0 gives 0 whatever
                    // the flag. runMode 1 gives 1 when the flag is 1 and 3 when it is 0, and
                    // runMode 2 gives 2 or 4 the same way; runMode 2 with flag 0 gives key 4. Any
                    // other pair, including an unread flag of -1, leaves the key at -1.
                    int modeKey = -1;
                    if (runMode == 0) {
                        modeKey = 0;
                    } else if (runMode == 1 && onOff == 1) {
                        modeKey = 1;
                    } else if (runMode == 2 && onOff == 1) {
                        modeKey = 2;
                    } else if (runMode == 1 && onOff == 0) {
                        modeKey = 3;
                    } else if (runMode == 2 && onOff == 0) {
                        modeKey = 4;
                    }

                    if (null != modeItem.getOptionRanges() && modeItem.getOptionRanges().size() > 0) {
                        for (OptionRangeEntity option : modeItem.getOptionRanges()) {
                            if (option.getKey() == modeKey) {
                                mode = option.getValue();
                                break;
                            }
                        }
                    }


                    getBindingView().tvWorkMode.setText(StringUtils.formatStr(mode));
                }
            }
        }
    }
    //运行状态颜色
    private int parseRunStatusColorRes(int key) {
        // Starts from the neutral colour, which updateStatusUI treats as a signal to leave the
        // shape unchanged. Only keys 0 to 4 pick a dedicated colour, so -1 and any unknown state
        // stay neutral.
        int colorRes = R.color.local_deye_5412_run_status_color;
        switch (key) {
            case 0:
                colorRes = R.color.local_deye_5412_run_status_color_0;
                break;
            case 1:
                colorRes = R.color.local_deye_5412_run_status_color_1;
                break;
            case 2:
                colorRes = R.color.local_deye_5412_run_status_color_2;
                break;
            case 3:
                colorRes = R.color.local_deye_5412_run_status_color_3;
                break;
            case 4:
                colorRes = R.color.local_deye_5412_run_status_color_4;
                break;
            default:
                break;
        }
        return colorRes;
    }




    /**
     * Numeric counterpart of getDecimalValueStr, used by the flow legends. Returns null when there
     * is no hex or the rule is not -32, 16, 2, -16 or 32, so rule 3 text and unknown rules count
     * as missing. Rule 2 decodes like 16. The decoded integer is multiplied by the ratio; a
     * decoded 2345 with ratio 0.1 gives about 234.5.
     */
    public Double getDecimalValue(BaseItemEntity item) {
        String hex = getFullHexValue(item);
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        if (null == item) {
            return null;
        }
        int parseRule = item.getParserRule();
        Double value = null;
        switch (parseRule) {
            case -32:
                value = (double) HexConversionUtils.hexToDec_S32(hex);
                break;
            case 16:
            case 2:
                value = (double) HexConversionUtils.hexToDec_U16(hex);
                break;
            case -16:
                value = (double) HexConversionUtils.hexToDec_S16(hex);
                break;
            case 32:
                value = (double) HexConversionUtils.hexToDec_U32(hex);
                break;
        }

        return null == value ? null : StringUtils.multiply(value, item.getRatio());
    }

    /**
     * Expects at least nine flow groups in a fixed order: 0 PV, 1 generator, 2 grid, 3
     * micro-inverter, 4 smart load, 5 battery, 6 UPS, 7 consumption, 8 inverter centre. With fewer
     * groups nothing on the diagram changes. Several builders can return null, and that null is
     * passed straight to setFlowLegend for its position.
     */
    private void updateFlowUI(List<List<BaseItemEntity>> flowValues) {
        if (null != flowValues && flowValues.size() >= 9) {
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_LEFT, getProductionLegend(flowValues.get(0)));// 光伏
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_CENTER, getGeneradorLegend(flowValues.get(1))); //发电机
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_RIGHT, getGridLegend(flowValues.get(2)));// 电网
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER_LEFT, getMicroInverterLegend(flowValues.get(3))); //微型逆变器
            // The centre legend reads group 8 although it is set fifth. Diagram positions and
            // group indices are independent.
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER, getDC_ACLegend(flowValues.get(8)));
            // Must run before the UPS line below. getSmartLoadLegend writes showSmartLoadLegend
            // and realSmartLoadValue, and getUpsLoadLegend subtracts them.
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER_RIGHT, getSmartLoadLegend(flowValues.get(4))); //智能负载
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_LEFT, getBatteryLegend(flowValues.get(5))); //电池
            // Must run before the consumption line, which subtracts the rawUpsValue set here.
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_CENTER, getUpsLoadLegend(flowValues.get(6)));//UPS负载
            getBindingView().flowViewGroup.getFlowDiagram().getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_RIGHT, getConsumptionLegend(flowValues.get(7)));//负载
            // Redraws once, after all nine positions have been replaced.
            getBindingView().flowViewGroup.refresh();
        }
    }

    /**
     * Returns the value without its unit; otherwise it follows the same rules as the two-argument
     * form.
     */
    public String getDecimalStrValue(BaseItemEntity item) {
        return getDecimalStrValue(item, false);
    }

    /**
     * Formats a decoded value for attach lines. Returns "--" for a null item or when
     * getDecimalValue gives null. The value and unit first go through
     * UnitUtils.convertValueAndUnit, and the number of decimals then depends on whether that call
     * changed the unit. Every pattern truncates through RoundingMode.DOWN.
     */
    public String getDecimalStrValue(BaseItemEntity item, boolean unitNeed) {
        if (null == item) {
            return "--";
        }
        Double value = getDecimalValue(item);
        if (null == value) {
            return "--";
        }

        UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), item.getUnit());

        String pattern = "0";
        // If the unit is unchanged or absent, the decimals match the ratio's, and a ratio of 1 or
        // more gives a whole number. If the converter changed the unit, two decimals are always
        // used.
        if (TextUtils.isEmpty(item.getUnit()) || item.getUnit().equals(unitValue.getUnit())) {
            double ratio = item.getRatio();
            if (ratio < 1) {
                //小数位数与倍率的小数位数一致
                StringBuilder sb = new StringBuilder();
                sb.append("0");
                sb.append(".");
                // Counts the characters after the point in the ratio's string form. A ratio of
                // 0.01 becomes "0.01", so count is 2, the pattern is "0.00" and 12.349 prints as
                // "12.34". A ratio of 0.1 gives "0.0".
                String ratioStr = String.valueOf(ratio);
                int startIndex = ratioStr.indexOf(".");
                int count = ratioStr.length() - startIndex - 1;
                for (int i = 0; i < count; i++) {
                    sb.append("0");
                }
                pattern = sb.toString();
            }
        } else {
            pattern = "0.00";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);

        // With unitNeed, the converter's unit follows the number directly, with no space.
        return decimalFormat.format(unitValue.getValue()) + (unitNeed ? unitValue.getUnit() : "");
    }

    //planB 传入true为B计划
    public Integer getIntValueBetweenPlanAAndB(BaseItemEntity item, boolean planB) {

        // Reads a power item as a whole number, without applying the ratio. Plan A needs at least
        // two registers: register 1 gives the leading hex digits and register 0 the trailing ones.
        // It decodes as signed 32-bit when parserRule is negative, otherwise unsigned; register 0
        // "0010" and register 1 "0000" give "00000010", that is 16. Plan B decodes only register 0
        // as 16-bit. Returns null when there are no registers. Every caller here picks plan A only
        // for device type 260.
        if (!planB) {
            //A计划，双寄存器合并
            if (item.getRegisters() != null && item.getRegisters().size() > 0) {
                RegisterEntity registerEntity2 = item.getRegisters().get(0);
                RegisterEntity registerEntity1 = item.getRegisters().get(1);
                if (item.getParserRule() < 0) {
                    return Double.valueOf(HexConversionUtils.hexToDec_S32(registerEntity1.getValue() + registerEntity2.getValue())).intValue();
                } else {
                    return Double.valueOf(HexConversionUtils.hexToDec_U32(registerEntity1.getValue() + registerEntity2.getValue())).intValue();
                }
            }
        } else {
            //B计划：单寄存器
            if (item.getRegisters() != null && item.getRegisters().size() > 0) {
                RegisterEntity registerEntity1 = item.getRegisters().get(0);
                if (item.getParserRule() < 0) {
                    return Double.valueOf(HexConversionUtils.hexToDec_S16(registerEntity1.getValue())).intValue();
                } else {
                    return Double.valueOf(HexConversionUtils.hexToDec_U16(registerEntity1.getValue())).intValue();
                }
            }
        }

        return null;
    }

    //光伏，总功率为已启用MPPT的功率之和
    private FlowLegend getProductionLegend(List<BaseItemEntity> items) {
        // PV legend at TOP_LEFT. Items 0 to 3 hold four MPPT powers, and item 4 holds the count of
        // enabled MPPTs in its high byte. The total adds only the first mpptNum powers. If item 4
        // decodes to 0x0200, two are enabled, and powers 500, 300, 200 and 0 give a total of 800.
        // Items from index 5 become attach lines.
        FlowLegend flowLegend = new FlowLegend();

        int mpptNum = 0; //启用的mppt数量
        double totalPower = 0d;
        boolean totalPowerEnable = false;
        if (null != items && items.size() > 4) {
            mpptNum = parseMPPTValue(getDecimalValue(items.get(4)));

            // totalPowerEnable becomes true only when the loop reaches i == 3. If any of the four
            // powers fails to decode, even one beyond mpptNum, the legend is disabled.
            for (int i = 0; i < 4; i++) {
                Double itemPower = getDecimalValue(items.get(i));
                if (null != itemPower) {
                    //算法 MPPT1 Power + MPPT2 Power + MPPT3 Power + MPPT4 Power，仅计算启用的组件
                    if (i < mpptNum) {
                        totalPower = totalPower + itemPower;
                    }
                } else {
                    //有任意一个null，就不激活
                    totalPowerEnable = false;
                    break;
                }
                if (i == 3) {
                    totalPowerEnable = true;
                }
            }
        }


        flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_1));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_production));
        flowLegend.setPathType(FlowLegend.PathType.NORMAL);
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.SUB_VALUE));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.TOP_LEFT);
        // An enabled legend shows the total through the flow-specific power converters. Only a
        // positive total animates, in the forward direction. A zero or negative total shows its
        // value but no flow.
        if (totalPowerEnable) {
            //设置是否激活
            flowLegend.setEnable(true);
            flowLegend.setValue(UnitUtils.convertPowerValue4Flow(String.valueOf(totalPower)));
            flowLegend.setUnit(UnitUtils.convertPowerValue4Unit(String.valueOf(totalPower)));

            if (totalPower > FLOW_VALUE_LIMIT) {
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            } else if (totalPower == FLOW_VALUE_LIMIT) {
                flowLegend.setFlowEnable(false);
            } else {
                flowLegend.setFlowEnable(false);
            }
            if (Math.abs(totalPower) <= FLOW_VALUE_LIMIT) {
                flowLegend.setFlowEnable(false);
            }
        } else {
            flowLegend.setEnable(false);
        }

        // Per-string voltage, current and power lines are matched on the Chinese title field,
        // whose cases include both Chinese and English labels. A line appears only if its PV
        // number is within mpptNum, and every other item is listed unfiltered. A null title would
        // throw, because a string switch on null raises NullPointerException.
        if (null != items && items.size() > 5) {
            List<String> attachInfo = new ArrayList<>();

            for (int index = 5; index < items.size(); index++) {
                BaseItemEntity attart = items.get(index);
                String title = attart.getItemTitle_zh();
                switch (title) {
                    case "直流电压PV1":
                    case "直流电流PV1":
                    case "直流功率PV1":
                    case "DC Voltage PV1":
                    case "DC Current PV1":
                    case "DC Power PV1":
                        if (mpptNum >= 1) {
                            attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                        }
                        break;
                    case "直流电压PV2":
                    case "直流电流PV2":
                    case "直流功率PV2":
                    case "DC Voltage PV2":
                    case "DC Current PV2":
                    case "DC Power PV2":
                        if (mpptNum >= 2) {
                            attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                        }
                        break;
                    case "直流电压PV3":
                    case "直流电流PV3":
                    case "直流功率PV3":
                    case "DC Voltage PV3":
                    case "DC Current PV3":
                    case "DC Power PV3":
                        if (mpptNum >= 3) {
                            attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                        }
                        break;
                    case "直流电压PV4":
                    case "直流电流PV4":
                    case "直流功率PV4":
                    case "DC Voltage PV4":
                    case "DC Current PV4":
                    case "DC Power PV4":
                        if (mpptNum >= 4) {
                            attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                        }
                        break;
                    default:
                        attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                        break;
                }
            }
            flowLegend.setAttachInfo(attachInfo);
            // The " > " suffix is added whenever there are more than five items, even if every PV
            // line was filtered out of attachInfo.
            flowLegend.setName(flowLegend.getName() + " > ");
        }

        return flowLegend;
    }

    //MPPT 需要取高位
    private int parseMPPTValue(Double value) {
        // Takes bits 8 to 15 of the integer part, so 0x0403, that is 1027, gives 4. The input is
        // getDecimalValue's ratio-scaled result. A null input counts as zero MPPTs, which excludes
        // every PV power and every PV attach line.
        if (value == null) {
            return 0;
        }
        int intValue = value.intValue();
        int highBits = (intValue & 0xFF00) >> 8;
        return highBits;
    }

    //发电机
    private FlowLegend getGeneradorLegend(List<BaseItemEntity> items) {
        // Generator legend at TOP_CENTER. Needs at least five items: 0 device type, 1 run-state
        // word, 2 model, 3 power and 4 its leading half. For model 260 the power is rebuilt from
        // the raw first registers of item 4 then item 3, ignoring the ratio; "0001" + "86A0" gives
        // 100000 W. If either half fails to decode, or the model is missing, power becomes null.
        Double devtype = null;//设备
        Double power = null;
        String binaryStr = "";


        if (items != null && items.size() >= 5) {
            devtype = getDecimalValue(items.get(0));

            // The run-state word is expanded into a bit string, which getBitValue then queries by
            // index.
            String hex = getFullHexValue(items.get(1)); // 转为二进制
            binaryStr = HexConversionUtils.hexToBinary_16(hex, false);

            Double model = getDecimalValue(items.get(2));//型号
            power = getDecimalValue(items.get(3));

            if (null != model) {
                if (model == 260) {
                    Double powerHigh = getDecimalValue(items.get(4));
                    hex = "";
                    if (null != power && null != powerHigh) {
                        hex = items.get(4).getRegisterRawValue(0) + items.get(3).getRegisterRawValue(0);
                    }
                    if (!TextUtils.isEmpty(hex)) {
                        power = (double) HexConversionUtils.hexToDec_U32(hex);
                    } else {
                        power = null;
                    }
                }
            } else {
                power = null;
            }
        }


        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_2));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_generador));
        flowLegend.setPathType(FlowLegend.PathType.NORMAL);
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.SUB_VALUE));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.TOP_CENTER);
        // Returns null unless device type is 0 and both the power and the run-state bits are
        // available. Bit 8 set with bit 3 clear shows the legend at 0 W with no flow. With both
        // bits set it shows the real power flowing forward. Any other bit pattern returns null.
        if (null != devtype && null != power && !TextUtils.isEmpty(binaryStr)) {
            if (devtype == 0) {
                //需要根据Run State位逻辑显示
                if (!HexConversionUtils.getBitValue(binaryStr, 3) && HexConversionUtils.getBitValue(binaryStr, 8)) {
                    //激活样式
                    flowLegend.setEnable(true);
                    flowLegend.setFlowEnable(false);
                    // In this state the value shown is always 0 W, whatever the power register
                    // reads.
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(0.0), "W");
                    flowLegend.setValue(unitValue.getValue());
                    flowLegend.setUnit(unitValue.getUnit());
                } else if (HexConversionUtils.getBitValue(binaryStr, 3) && HexConversionUtils.getBitValue(binaryStr, 8)) {
                    //激活样式
                    flowLegend.setEnable(true);
                    flowLegend.setFlowEnable(true);
                    if (Math.abs(power) <= FLOW_VALUE_LIMIT) {
                        flowLegend.setFlowEnable(false);
                    }
                    flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                    flowLegend.setValue(unitValue.getValue());
                    flowLegend.setUnit(unitValue.getUnit());
                } else {
                    //原始样式
                    flowLegend = null;
                }
            } else {
                //原始样式
                flowLegend = null;
            }
        } else {
            //原始样式
            flowLegend = null;
        }
        return flowLegend;
    }

    //电网
    private FlowLegend getGridLegend(List<BaseItemEntity> items) {
        // Grid legend at TOP_RIGHT, first built disabled so missing data still yields a legend.
        // Items: 0 device type, 1 and 2 the two power halves, 3 a state word, 4 onward attach
        // lines. For device type 260, item 2's raw register leads and item 1's follows, decoded as
        // signed 32-bit, so "FFFF" + "FA24" gives -1500. Other device types use item 1's scaled
        // value.
        Double devType = null;
        Double power = null;
        String binaryStr = "";


        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_3));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_grid));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME, DefaultLegendRender.ItemSequence.ICON,DefaultLegendRender.ItemSequence.SUB_VALUE));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.TOP_RIGHT);
        flowLegend.setEnable(false);
        flowLegend.setFlowEnable(false);


        if (null != items && items.size() >= 4) {
            devType = getDecimalValue(items.get(0));

            Double power_planA = getDecimalValue(items.get(1));
            Double power_planB = getDecimalValue(items.get(2));

            String hex = getFullHexValue(items.get(3)); // 转为二进制
            binaryStr = HexConversionUtils.hexToBinary_16(hex, false);

            if (null != devType) {
                if (devType == 260) {
                    //合并两个寄存器
                    hex = "";
                    if (null != power_planA && null != power_planB) {
                        hex = items.get(2).getRegisterRawValue(0) + items.get(1).getRegisterRawValue(0);
                    }

                    if(!TextUtils.isEmpty(hex)){
                        power = (double)HexConversionUtils.hexToDec_S32(hex);
                    }

                } else {
                    power = power_planA;
                }
            }
        }


        if (null != power) {
            //激活显示
            flowLegend.setEnable(true);
            // The sign sets the direction: positive flows forward and negative flows in reverse,
            // so -1500 W animates in reverse. Zero shows no flow.
            if (power > FLOW_VALUE_LIMIT) {
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            } else if (power == FLOW_VALUE_LIMIT) {
                flowLegend.setFlowEnable(false);
            } else if (power < FLOW_VALUE_LIMIT) {
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            }
            //绝对值不大于阈值时不显示流向
            if (Math.abs(power)<=FLOW_VALUE_LIMIT){
                flowLegend.setFlowEnable(false);
            }

            // Bit 2 of the state word picks the on-grid icon with green sub-text or the off-grid
            // icon with red. The state icon is disabled only when the word is missing.
            if (!TextUtils.isEmpty(binaryStr)) {
                //bit2 为并网
                if (HexConversionUtils.getBitValue(binaryStr, 2)) {
                    flowLegend.setStateIconEnable(true);
                    flowLegend.setStateIcon(BitmapFactory.decodeResource(getResources(), R.drawable.local_deye_5412_icon_on_grid));
                    flowLegend.setSubValue(getResources().getString(R.string.local_deye_5412_flow_grid_state_on));
                    int color = Color.parseColor("#76c576");
                    flowLegend.getLegendRender().setSubValueColor(color);
                } else {
                    flowLegend.setStateIconEnable(true);
                    flowLegend.setStateIcon(BitmapFactory.decodeResource(getResources(), R.drawable.local_deye_5412_icon_off_grid));
                    flowLegend.setSubValue(getResources().getString(R.string.local_deye_5412_flow_grid_state_off));
                    int color = Color.parseColor("#dc6a69");
                    flowLegend.getLegendRender().setSubValueColor(color);
                }
            } else {
                flowLegend.setStateIconEnable(false);
                flowLegend.setSubValue("");
            }
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
        } else if (null != items && items.size() >= 4) {
            UnitValue unitValue = UnitUtils.convertValueAndUnit("", "W");
            flowLegend.setValue(unitValue.getValue());
            flowLegend.setUnit(unitValue.getUnit());
        }


        // devType can be non-null only when items has at least four entries, so items.size() is
        // safe here. Attach lines are built only when the device type decoded.
        if (null != devType) {
            //值域信息
            if (items.size() > 4) {
                List<String> attachInfo = new ArrayList<>();
                for (int index = 4; index < items.size(); index++) {
                    BaseItemEntity attartItem = items.get(index);
                    //根据实际返回值计算
                    Double itemDecimalValue = getDecimalValue(attartItem);
                    String title = attartItem.getItemTitle_zh();
                    switch (title) {
                        case "内侧L1功率":
                        case "内侧L2功率":
                        case "内侧L3功率":
                        case "内侧总功率Total":
                        case "电网功率CT1":
                        case "电网功率CT2":
                        case "电网功率CT3":
                        case "电网总CT功率":
                        case "Internal L1 Power":
                        case "Internal L2 Power":
                        case "Internal L3 Power":
                        case "Total External CT Power":
                        case "Internal Power":
                        case "External CT1 Power":
                        case "External CT2 Power":
                        case "External CT3 Power":
                            // Power lines use the raw integer: plan A for device type 260, plan B
                            // otherwise. At 1000 or more in magnitude, the value goes through the
                            // unit converter and two truncated decimals. Below that it is the
                            // integer followed by the item's unit, so 999 with unit W prints
                            // "999W".
                            Integer valueBetweenPlanAAndB = getIntValueBetweenPlanAAndB(attartItem, devType == 260 ? false : true);
                            if (valueBetweenPlanAAndB == null) {
                                attachInfo.add(attartItem.getItemTitle() + ": --");
                            } else {
                                if (Math.abs(valueBetweenPlanAAndB) >= 1000) {
                                    UnitValue unitValue = UnitUtils.convertValueAndUnit(valueBetweenPlanAAndB.toString(), attartItem.getUnit());
                                    attachInfo.add(attartItem.getItemTitle() + ": " + defaultDecimalFormat.format(unitValue.getValue()) + unitValue.getUnit());
                                } else {
                                    attachInfo.add(attartItem.getItemTitle() + ": " + valueBetweenPlanAAndB + attartItem.getUnit());
                                }
                            }
                            break;
                        case "电网状态":
                        case "Grid Status":
                            // The status is classified from the ratio-scaled value, with a dead
                            // band of ±50. Below -50 reads as grid connected, above 50 as
                            // purchasing energy, and anything between as static. The language
                            // comes from BaseItemEntity.getLanguage().
                            if (itemDecimalValue == null) {
                                attachInfo.add(attartItem.getItemTitle() + ": " + "--");
                            } else {
                                boolean isChinese = "zh".equalsIgnoreCase(BaseItemEntity.getLanguage());
                                if (itemDecimalValue < -50) {
                                    attachInfo.add(attartItem.getItemTitle() + ": " + (isChinese ? "并网" : "Grid connected"));
                                } else if (itemDecimalValue > 50) {
                                    attachInfo.add(attartItem.getItemTitle() + ": " + (isChinese ? "购电" : "Purchasing energy"));
                                } else {
                                    attachInfo.add(attartItem.getItemTitle() + ": " + (isChinese ? "静止" : "Static"));
                                }
                            }
                            break;
                        default:
                            attachInfo.add(attartItem.getItemTitle() + ": " + getDecimalStrValue(attartItem, true));
                            break;
                    }
                }
                flowLegend.setAttachInfo(attachInfo);
                flowLegend.setName(flowLegend.getName() + " > ");
            }
        }


        return flowLegend;
    }

    //微型逆变器
    private FlowLegend getMicroInverterLegend(List<BaseItemEntity> items) {
        // Micro-inverter legend at CENTER_LEFT. It uses the same five-item layout and the same
        // model-260 power rebuild as the generator. It is created only for device type 2 with bit
        // 3 of the run-state word set. Zero power shows without flow and positive power flows
        // forward; negative power or any missing input returns null.
        Double devType = null;
        String binaryStr = "";
        Double power = null;


        if (items != null && items.size() >= 5) {
            devType = getDecimalValue(items.get(0));

            String hex = getFullHexValue(items.get(1)); // 转为二进制
            binaryStr = HexConversionUtils.hexToBinary_16(hex,false);

            Double model = getDecimalValue(items.get(2));//型号
            power = getDecimalValue(items.get(3));

            if (null != model) {
                if (model == 260) {
                    Double powerHigh = getDecimalValue(items.get(4));
                    hex = "";
                    if (null != power && null != powerHigh) {
                        hex = items.get(4).getRegisterRawValue(0) + items.get(3).getRegisterRawValue(0);
                    }
                    if (!TextUtils.isEmpty(hex)) {
                        power = (double) HexConversionUtils.hexToDec_U32(hex);
                    } else {
                        power = null;
                    }
                }
            } else {
                power = null;
            }
        }


        if (null != devType && null != power && !TextUtils.isEmpty(binaryStr)) {
            if (devType == 2) {
                //需要根据Run State位逻辑显示
                if (HexConversionUtils.getBitValue(binaryStr, 3)) {
                    FlowLegend flowLegend = new FlowLegend();
                    flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_4));
                    flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_microinverter));
                    flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.SUB_VALUE, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME));
                    flowLegend.setLegendPosition(FlowLegend.LegendPosition.CENTER_LEFT);
                    //激活显示
                    flowLegend.setEnable(true);
                    if (power == 0) {
                        flowLegend.setFlowEnable(false);

                        UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                        flowLegend.setValue(unitValue.getValue());
                        flowLegend.setUnit(unitValue.getUnit());
                        return flowLegend;
                    } else if (power > 0) {
                        flowLegend.setFlowEnable(true);
                        if (Math.abs(power) <= FLOW_VALUE_LIMIT) {
                            flowLegend.setFlowEnable(false);
                        }
                        flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
                        UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                        flowLegend.setValue(unitValue.getValue());
                        flowLegend.setUnit(unitValue.getUnit());
                        return flowLegend;
                    }
                    //负值不显示
                    return null;
                } else {
                    //原始样式
                    return null;
                }
            } else {
                //原始样式
                return null;
            }
        } else {
            //原始样式
            return null;
        }
    }



    //智能负载
    private FlowLegend getSmartLoadLegend(List<BaseItemEntity> items) {
        // Smart load legend at CENTER_RIGHT. The shared fields are cleared first, so
        // getUpsLoadLegend subtracts nothing unless this call builds a legend. Items: 0 device
        // type, 1 model, 2 power, 3 its leading half. For model 260 the power is rebuilt as
        // unsigned 32-bit, as for the generator.
        Double devType = null;
        Double power = null;
        showSmartLoadLegend = false;
        realSmartLoadValue = null;


        if (null != items && items.size() >= 4) {
            devType = getDecimalValue(items.get(0));

            Double model = getDecimalValue(items.get(1));//型号
            //Load power
            power = getDecimalValue(items.get(2));
            if (null != model) {
                if (model == 260) {
                    Double powerHigh = getDecimalValue(items.get(3));
                    String hex = "";
                    if (null != power && null != powerHigh) {
                        hex = items.get(3).getRegisterRawValue(0) + items.get(2).getRegisterRawValue(0);
                    }
                    if (!TextUtils.isEmpty(hex)) {
                        power = (double) HexConversionUtils.hexToDec_U32(hex);
                    } else {
                        power = null;
                    }
                }
            } else {
                power = null;
            }
        }


        if (null != devType && null != power) {
            // Only device type 1 is shown. For zero or positive power the legend is returned and
            // the power recorded for the UPS subtraction, and positive power flows REVERSE.
            // Negative power returns null and records nothing.
            if (devType == 1) {
                FlowLegend flowLegend = new FlowLegend();
                flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_5));
                flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_smart_load));
                flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.SUB_VALUE, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME));
                flowLegend.setLegendPosition(FlowLegend.LegendPosition.CENTER_RIGHT);
                //激活显示
                flowLegend.setEnable(true);
                //既然专属变量记录了智能负载的真实值，在后续的显示中，就可以减去此值
                if (power == 0) {
                    flowLegend.setFlowEnable(false);
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                    flowLegend.setValue(unitValue.getValue());
                    flowLegend.setUnit(unitValue.getUnit());
                    showSmartLoadLegend = true;
                    realSmartLoadValue = power;
                    return flowLegend;
                } else if (power > 0) {
                    flowLegend.setFlowEnable(true);
                    if (Math.abs(power) <= FLOW_VALUE_LIMIT) {
                        flowLegend.setFlowEnable(false);
                    }
                    flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                    flowLegend.setValue(unitValue.getValue());
                    flowLegend.setUnit(unitValue.getUnit());
                    showSmartLoadLegend = true;
                    realSmartLoadValue = power;
                    return flowLegend;
                }
                //负值不显示
                return null;
            } else {
                //原始样式
                return null;
            }
        } else {
            //原始样式
            return null;
        }
    }
    //电池
    private FlowLegend getBatteryLegend(List<BaseItemEntity> items) {
        // Battery legend at BOTTOM_LEFT. The first pass picks values by Chinese title: output
        // power, the first and second capacity, and the item titled "24". That item's integer is
        // also passed to ConfigHelper.getInstance().setVal24. Items whose value does not decode
        // are skipped before the switch, so their titles are never examined.
        Double battery = null;
        Double soc = null;
        Double soh = null;
        int val24Value = 0;

        if (null != items && !items.isEmpty()) {
            for (int index = 0; index < items.size(); index++) {
                BaseItemEntity item = items.get(index);
                Double itemDecimalValue = getDecimalValue(item);
                if (itemDecimalValue == null) {
                    continue;
                }
                String title = item.getItemTitle_zh();
                switch (title) {
                    case "电池输出功率":
                        battery = itemDecimalValue;
                        break;
                    case "电池电量(容量)":
                        soc = itemDecimalValue;
                        break;
                    case "电池电量2(容量)":
                        soh = itemDecimalValue;
                        break;
                    case "24":
                        val24Value = itemDecimalValue.intValue();
                        ConfigHelper.getInstance().setVal24(val24Value);
                        break;
                }
            }

        }

        FlowLegend flowLegend = new FlowLegend();
        flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_6));
        // The icon is chosen from the capacity values before the power is examined;
        // parseImageResByFlowStatus4Battery does the choosing.
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), parseImageResByFlowStatus4Battery(val24Value,soc, soh)));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.SUB_VALUE, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_LEFT);
        // Positive power means discharging and flows forward; negative means charging and flows in
        // reverse. Zero is enabled with no flow, and a missing value disables the legend. The last
        // else can be reached only by NaN, because any other double is zero, positive or negative.
        if (battery == null) {
            flowLegend.setEnable(false);
            flowLegend.setFlowEnable(false);
        } else {
            if (battery == 0) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(false);
            } else if (battery > 0) {
                //放电
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            } else if (battery < 0) {
                //充电
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(true);
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            } else {
                flowLegend.setEnable(false);
                flowLegend.setFlowEnable(false);
            }
            if (Math.abs(battery)<=FLOW_VALUE_LIMIT){
                flowLegend.setFlowEnable(false);
            }
        }
        // A missing power is converted from an empty string, so the legend still receives a value
        // and a unit.
        UnitValue unitValue = UnitUtils.convertValueAndUnit(battery == null ? "" : String.valueOf(battery), "W");
        flowLegend.setValue(unitValue.getValue());
        flowLegend.setUnit(unitValue.getUnit());

        // The sub-value is the capacity divided by 100 and formatted as a percentage, so 85
        // becomes 85 / 100 before formatting. When the "24" item is 2 and a second capacity
        // exists, the two percentages are joined with "/".
        String subValueStr = soc == null ? "" : UnitUtils.formatPercentStr(StringUtils.divide(String.valueOf(soc), 100));

        String subValue = (val24Value != 2) || (soh == null) ? subValueStr : subValueStr + "/" + (soh == null ? "" : UnitUtils.formatPercentStr(StringUtils.divide(String.valueOf(soh), 100)));
        flowLegend.setSubValue(subValue);

        //值域电池信息
        if (null != items && items.size() > 2) {
            List<String> attachInfo = new ArrayList<>();


            // Set by the item titled "111". The battery 1 and 2 SOC lines appear only when it is
            // 1. The loop reads it as it goes, so that item must come before the SOC items in the
            // list.
            int soc_switch = 0;
            for (int index = 2; index < items.size(); index++) {
                BaseItemEntity attart = items.get(index);
                //根据实际返回值计算
                Double itemDecimalValue = getDecimalValue(attart);
                // The "111" item is consumed here and never listed.
                if ("111".equals(attart.getItemTitle_zh())) {
                    soc_switch = itemDecimalValue == null ? 0 : itemDecimalValue.intValue();
                } else {
                    String title = attart.getItemTitle_zh();
                    switch (title) {
                        case "电池1温度":
                        case "电池2温度":
                            String value = "--";
                            if (itemDecimalValue != null) {
                                //对值处理
                                double retValue = itemDecimalValue / attart.getRatio();
                                retValue = retValue - 1000;
                                retValue = retValue * attart.getRatio();

                                if (attart.getItemTitle_zh().equals("电池2温度")) {
                                    //如果是电池2，则直接显示
                                    retValue = itemDecimalValue;
                                }
                                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                                value = decimalFormat.format(retValue) + attart.getUnit();
                            }

                            attachInfo.add(attart.getItemTitle() + ": " + value);
                            break;
                        case "电池1SOC":
                        case "电池2SOC":
                            if (soc_switch == 1) {
                                attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                            }
                            break;
                        case "电池状态":
                            if (itemDecimalValue == null) {
                                attachInfo.add(attart.getItemTitle() + ": " + "--");
                            } else {

                                // Uses the same ±50 dead band as the grid status: below -50 is
                                // charging, above 50 is discharging, and anything between is
                                // static.
                                boolean isChinese = "zh".equalsIgnoreCase(BaseItemEntity.getLanguage());
                                if (itemDecimalValue < -50) {
                                    attachInfo.add(attart.getItemTitle() + ": " + (isChinese ? "充电" : "Charging"));
                                } else if (itemDecimalValue > 50) {
                                    attachInfo.add(attart.getItemTitle() + ": " + (isChinese ? "放电" : "Discharging"));
                                } else {
                                    attachInfo.add(attart.getItemTitle() + ": " + (isChinese ? "静电" : "Static"));
                                }
                            }
                            break;
                        // Titles read in the first pass, such as the capacities and "24", land
                        // here when they sit at index 2 or later, and they are also listed as
                        // ordinary lines.
                        default:
                            attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                            break;
                    }
                }
            }
            flowLegend.setAttachInfo(attachInfo);
            flowLegend.setName(flowLegend.getName() + " > ");
        }


        return flowLegend;
    }

    /**
     * Picks the battery icon from capacity buckets: above 70, above 50, above 30, above 10, and
     * otherwise the lowest. Exactly 70 therefore falls in the second bucket, and a missing
     * capacity counts as 0. The two-value icon grid is used only when val24Value is 2 and a second
     * capacity exists; 75 and 40 then select the 100_50 icon. Otherwise the single-value set is
     * used.
     */
    private int parseImageResByFlowStatus4Battery(int val24Value, Double soc, Double soh) {
        //电池电量2仅val24Value=2的才显示
        if (soc == null) {
            soc = 0.0;
        }
        if (val24Value == 2 && null != soh) {
            if (soc > 70) {
                if (soh > 70) {
                    return R.drawable.local_deye_5412_icon_battery_100_100;
                } else if (soh > 50) {
                    return R.drawable.local_deye_5412_icon_battery_100_70;
                } else if (soh > 30) {
                    return R.drawable.local_deye_5412_icon_battery_100_50;
                } else if (soh > 10) {
                    return R.drawable.local_deye_5412_icon_battery_100_30;
                } else {
                    return R.drawable.local_deye_5412_icon_battery_100_10;
                }
            } else if (soc > 50) {
                if (soh > 70) {
                    return R.drawable.local_deye_5412_icon_battery_70_100;
                } else if (soh > 50) {
                    return R.drawable.local_deye_5412_icon_battery_70_70;
                } else if (soh > 30) {
                    return R.drawable.local_deye_5412_icon_battery_70_50;
                } else if (soh > 10) {
                    return R.drawable.local_deye_5412_icon_battery_70_30;
                } else {
                    return R.drawable.local_deye_5412_icon_battery_70_10;
                }
            } else if (soc > 30) {
                if (soh > 70) {
                    return R.drawable.local_deye_5412_icon_battery_50_100;
                } else if (soh > 50) {
                    return R.drawable.local_deye_5412_icon_battery_50_70;
                } else if (soh > 30) {
                    return R.drawable.local_deye_5412_icon_battery_50_50;
                } else if (soh > 10) {
                    return R.drawable.local_deye_5412_icon_battery_50_30;
                } else {
                    return R.drawable.local_deye_5412_icon_battery_50_10;
                }
            } else if (soc > 10) {
                if (soh > 70) {
                    return R.drawable.local_deye_5412_icon_battery_30_100;
                } else if (soh > 50) {
                    return R.drawable.local_deye_5412_icon_battery_30_70;
                } else if (soh > 30) {
                    return R.drawable.local_deye_5412_icon_battery_30_50;
                } else if (soh > 10) {
                    return R.drawable.local_deye_5412_icon_battery_30_30;
                } else {
                    return R.drawable.local_deye_5412_icon_battery_30_10;
                }
            } else {
                if (soh > 70) {
                    return R.drawable.local_deye_5412_icon_battery_10_100;
                } else if (soh > 50) {
                    return R.drawable.local_deye_5412_icon_battery_10_70;
                } else if (soh > 30) {
                    return R.drawable.local_deye_5412_icon_battery_10_50;
                } else if (soh > 10) {
                    return R.drawable.local_deye_5412_icon_battery_10_30;
                } else {
                    return R.drawable.local_deye_5412_icon_battery_10_10;
                }
            }
        } else {
            if (soc > 70) {
                return R.drawable.local_deye_5412_icon_battery_100;
            } else if (soc > 50) {
                return R.drawable.local_deye_5412_icon_battery_70;
            } else if (soc > 30) {
                return R.drawable.local_deye_5412_icon_battery_50;
            } else if (soc > 10) {
                return R.drawable.local_deye_5412_icon_battery_30;
            } else {
                return R.drawable.local_deye_5412_icon_battery_10;
            }
        }
    }




    //UPS负载
    private FlowLegend getUpsLoadLegend(List<BaseItemEntity> items) {
        // UPS legend at BOTTOM_CENTER. Items: 0 device type, 1 and 2 the power halves, 3 onward
        // attach lines. For device type 260 the halves are joined with item 2 first and decoded
        // unsigned; other types use item 1's scaled value. The fields are reset first, so
        // consumption subtracts nothing when this legend finds no power.
        Double devType = null;
        Double power = null;
        showUpsLegend = false;
        rawUpsValue = null;


        if (null != items && items.size() >= 3) {
            devType = getDecimalValue(items.get(0));

            Double power_planA = getDecimalValue(items.get(1));
            Double power_planB = getDecimalValue(items.get(2));
            power = null;
            if (null != devType) {
                if (devType == 260) {
                    boolean battery2 = null != power_planA && null != power_planB;//两个寄存器要合并
                    String hex = "";
                    if (battery2) {
                        hex = items.get(2).getRegisterRawValue(0) + items.get(1).getRegisterRawValue(0);
                    }
                    if (!TextUtils.isEmpty(hex)) {
                        power = (double) HexConversionUtils.hexToDec_U32(hex);
                    }
                } else {
                    power = power_planA;
                }

            }
        }


        if (power == null) {
            //没有激活显示
            return null;
        } else {
            // rawUpsValue keeps the figure from before the smart load subtraction, and
            // getConsumptionLegend subtracts this unadjusted value. It stays set even when the
            // adjusted result turns negative and the legend is dropped.
            rawUpsValue = power;
            //减去智能负载
            power = power - (showSmartLoadLegend ? realSmartLoadValue : 0);

            //激活显示

            FlowLegend flowLegend = new FlowLegend();
            flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_7));
            flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_ups));
            flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.SUB_VALUE, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME));
            flowLegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_CENTER);
            // The figure shown is the power minus the smart load. 1200 W with a 300 W smart load
            // shows 900 W flowing in reverse. Exactly 0 shows with no flow, and anything below 0
            // returns null.
            if (power > FLOW_VALUE_LIMIT) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(true);
                if (Math.abs(power) <= FLOW_VALUE_LIMIT) {
                    flowLegend.setFlowEnable(false);
                }
                flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                flowLegend.setValue(unitValue.getValue());
                flowLegend.setUnit(unitValue.getUnit());
                showUpsLegend = true;
            } else if (power == FLOW_VALUE_LIMIT) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(false);
                UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                flowLegend.setValue(unitValue.getValue());
                flowLegend.setUnit(unitValue.getUnit());
                showUpsLegend = true;
            } else {
                flowLegend = null;
            }

            if (null != devType && flowLegend != null) {
                //值域信息
                if (items.size() > 3) {
                    List<String> attachInfo = new ArrayList<>();


                    // Attach values use plan A for device type 260 and plan B otherwise. The UPS
                    // load power line, matched on the Chinese or the English title, also has the
                    // smart load subtracted, truncated to an int. The 1000 threshold and the
                    // formatting match the grid legend.
                    for (int index = 3; index < items.size(); index++) {
                        BaseItemEntity attart = items.get(index);
                        //根据实际返回值计算
                        Integer valueBetweenPlanAAndB = getIntValueBetweenPlanAAndB(attart, devType == 260 ? false : true);
                        //智能负载存在的情况下需要减去智能负载
                        if (valueBetweenPlanAAndB != null) {
                            if ("UPS 负载功率".equals(attart.getItemTitle_zh()) || "UPS Load Power".equals(attart.getItemTitle_en())) {
                                valueBetweenPlanAAndB = valueBetweenPlanAAndB - (showSmartLoadLegend ? realSmartLoadValue.intValue() : 0);
                            }
                        }
                        if (valueBetweenPlanAAndB == null) {
                            attachInfo.add(attart.getItemTitle() + ": " + "--");
                        } else {
                            if (Math.abs(valueBetweenPlanAAndB) >= 1000) {
                                UnitValue unitValue = UnitUtils.convertValueAndUnit(valueBetweenPlanAAndB.toString(), attart.getUnit());
                                attachInfo.add(attart.getItemTitle() + ": " + defaultDecimalFormat.format(unitValue.getValue()) + unitValue.getUnit());
                            } else {
                                attachInfo.add(attart.getItemTitle() + ": " + valueBetweenPlanAAndB + attart.getUnit());
                            }
                        }
                    }
                    flowLegend.setAttachInfo(attachInfo);
                    flowLegend.setName(flowLegend.getName() + " > ");
                }
            }

            return flowLegend;

        }
    }

    //负载
    private FlowLegend getConsumptionLegend(List<BaseItemEntity> items) {
        // Consumption legend at BOTTOM_RIGHT, created disabled. Its layout matches the UPS legend,
        // but device type 260 power is decoded as signed 32-bit. The raw UPS power is removed, so
        // a 2000 W total with a 1200 W UPS reading shows 800 W in reverse. Exactly 0 shows with no
        // flow. A negative result leaves the legend disabled with no value set.
        Double devType = null;
        Double power = null;

        FlowLegend flowLegend = new FlowLegend();

        flowLegend.setName(getResources().getString(R.string.local_deye_5412_flow_label_8));
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_consumption));
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext, DefaultLegendRender.ItemSequence.SUB_VALUE, DefaultLegendRender.ItemSequence.ICON, DefaultLegendRender.ItemSequence.VALUE, DefaultLegendRender.ItemSequence.NAME));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_RIGHT);
        flowLegend.setEnable(false);


        if (null != items && items.size() >= 3) {
            devType = getDecimalValue(items.get(0));

            Double power_planA = getDecimalValue(items.get(1));
            Double power_planB = getDecimalValue(items.get(2));

            if (null != devType) {
                if (devType == 260) {
                    //合并两个寄存器
                    boolean battery2 = null != power_planA && null != power_planB;
                    String hex = "";
                    if (battery2) {
                        hex = items.get(2).getRegisterRawValue(0) + items.get(1).getRegisterRawValue(0);
                    }
                    if (!TextUtils.isEmpty(hex)) {
                        power = (double) HexConversionUtils.hexToDec_S32(hex);
                    }

                } else {
                    power = power_planA;
                }

            }
        }

        if (null != power) {
            power = power - (rawUpsValue == null ? 0 : rawUpsValue);
            if (power > FLOW_VALUE_LIMIT) {


                flowLegend.setEnable(true);

                flowLegend.setFlowEnable(true);
                if (Math.abs(power) <= FLOW_VALUE_LIMIT) {
                    flowLegend.setFlowEnable(false);
                }
                UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");

                flowLegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                flowLegend.setValue(unitValue.getValue());
                flowLegend.setUnit(unitValue.getUnit());
            } else if (power == FLOW_VALUE_LIMIT) {
                flowLegend.setEnable(true);
                flowLegend.setFlowEnable(false);
                UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(power), "W");
                flowLegend.setValue(unitValue.getValue());
                flowLegend.setUnit(unitValue.getUnit());
            }
        }


        // In the attach lines, the total consumption line subtracts the integer part of the raw
        // UPS power and the three phase lines are shown as decoded. Other items go through
        // getDecimalStrValue.
        if (null != devType) {
            //值域信息
            if (items.size() > 3) {
                List<String> attachInfo = new ArrayList<>();
                for (int index = 3; index < items.size(); index++) {
                    BaseItemEntity attart = items.get(index);
                    String title = attart.getItemTitle_zh();
                    switch (title) {
                        case "负载总功率":
                        case "Total Consumption Power":
                            Integer valueBetweenPlanAAndB = getIntValueBetweenPlanAAndB(attart, devType == 260 ? false : true);
                            //需要减去UPS负载
                            if (null != valueBetweenPlanAAndB) {
                                valueBetweenPlanAAndB = valueBetweenPlanAAndB - (rawUpsValue == null ? 0 : rawUpsValue.intValue());
                            }
                            if (valueBetweenPlanAAndB == null) {
                                attachInfo.add(attart.getItemTitle() + ": " + "--");
                            } else {
                                if (Math.abs(valueBetweenPlanAAndB) >= 1000) {
                                    UnitValue unitValue = UnitUtils.convertValueAndUnit(valueBetweenPlanAAndB.toString(), attart.getUnit());
                                    attachInfo.add(attart.getItemTitle() + ": " + defaultDecimalFormat.format(unitValue.getValue()) + unitValue.getUnit());
                                } else {
                                    attachInfo.add(attart.getItemTitle() + ": " + valueBetweenPlanAAndB + attart.getUnit());
                                }
                            }
                            break;
                        case "负载侧相功率A":
                        case "Load phase power A":
                        case "负载侧相功率B":
                        case "Load phase power B":
                        case "负载侧相功率C":
                        case "Load phase power C":
                            Integer value = getIntValueBetweenPlanAAndB(attart, devType == 260 ? false : true);
                            if (value == null) {
                                attachInfo.add(attart.getItemTitle() + ": " + "--");
                            } else {
                                if (Math.abs(value) >= 1000) {
                                    UnitValue unitValue = UnitUtils.convertValueAndUnit(value.toString(), attart.getUnit());
                                    attachInfo.add(attart.getItemTitle() + ": " + defaultDecimalFormat.format(unitValue.getValue()) + unitValue.getUnit());
                                } else {
                                    attachInfo.add(attart.getItemTitle() + ": " + value + attart.getUnit());
                                }
                            }
                            break;
                        default:
                            attachInfo.add(attart.getItemTitle() + ": " + getDecimalStrValue(attart, true));
                            break;
                    }
                }
                flowLegend.setAttachInfo(attachInfo);
                flowLegend.setName(flowLegend.getName() + " > ");
            }
        }

        return flowLegend;
    }

    //逆变器
    private FlowLegend getDC_ACLegend(List<BaseItemEntity> items) {

        // Centre inverter legend with no name and a default render, and it never disables itself.
        // Every item is scanned. Two are consumed rather than listed: the item titled "2", which
        // sets the device type for the power lines after it, and the inverter name item.
        FlowLegend flowLegend = new FlowLegend("", null, "");
        flowLegend.setSubValue("");
        flowLegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5412_icon_flow_map_dc_ac));
        flowLegend.setLegendPosition(FlowLegend.LegendPosition.CENTER);
        flowLegend.setLegendRender(new DefaultLegendRender(mAppContext));


        if (null != items && items.size() > 0) {
            List<String> attachInfo = new ArrayList<>();
            int devType = 0;

            for (int index = 0; index < items.size(); index++) {
                BaseItemEntity attartItem = items.get(index);

                //根据实际返回值计算
                Double itemDecimalValue = getDecimalValue(attartItem);
                // devType starts at 0 and changes only when this item is reached, so power items
                // listed before it are read with plan B.
                if ("2".equals(attartItem.getItemTitle_zh())) {
                    devType = itemDecimalValue == null ? 0 : itemDecimalValue.intValue();
                } else if ("逆变器名称".equals(attartItem.getItemTitle_zh()) || "Inverter Name".equals(attartItem.getItemTitle_en())) {
                    if (attartItem.getRegisters() != null && attartItem.getRegisters().size() > 0) {
                        String betchString = attartItem.getRegisters().get(0).getValue();
                        if (!TextUtils.isEmpty(betchString)) {
                            String binString = HexConversionUtils.hexToBinary_16(betchString, false);
                            StringBuilder stringBuilder = new StringBuilder();
                            // When bit 0 of the name word is set, the sub-value becomes M or S,
                            // chosen by bit 1, followed by a number. The number is the first six
                            // characters of the bit string read in base 2, so "000011..." gives 3,
                            // shown as "M3 >" or "S3 >".
                            if (HexConversionUtils.getBitValue(binString, 0)) {
                                //显示主从标识及编号
                                boolean masterOrSalve = HexConversionUtils.getBitValue(binString, 1);
                                int number = Integer.valueOf(binString.substring(0, 6), 2);
                                stringBuilder.append(masterOrSalve ? "M" : "S").append(number);
                                flowLegend.setSubValue(stringBuilder + " >");
                            }
                        }
                    }
                } else {
                    String title = attartItem.getItemTitle_zh();
                    switch (title) {
                        case "逆变器输出功率L1":
                        case "逆变器输出功率L2":
                        case "逆变器输出功率L3":
                        case "逆变器输出总功率":
                        case "Inverter Output Power L1":
                        case "Inverter Output Power L2":
                        case "Inverter Output Power L3":
                        case "Total Inverter Output Power":
                            Integer valueBetweenPlanAAndB = getIntValueBetweenPlanAAndB(attartItem, devType == 260 ? false : true);
                            if (valueBetweenPlanAAndB == null) {
                                attachInfo.add(attartItem.getItemTitle() + ": " + "--");
                            } else {
                                if (Math.abs(valueBetweenPlanAAndB) >= 1000) {
                                    UnitValue unitValue = UnitUtils.convertValueAndUnit(valueBetweenPlanAAndB.toString(), attartItem.getUnit());
                                    attachInfo.add(attartItem.getItemTitle() + ": " + defaultDecimalFormat.format(unitValue.getValue()) + unitValue.getUnit());
                                } else {
                                    attachInfo.add(attartItem.getItemTitle() + ": " + valueBetweenPlanAAndB + attartItem.getUnit());
                                }
                            }
                            break;
                        default:
                            attachInfo.add(attartItem.getItemTitle() + ": " + getDecimalStrValue(attartItem, true));
                            break;
                    }
                }
            }
            flowLegend.setAttachInfo(attachInfo);
        }

        return flowLegend;
    }


    /**************************************状态监听*************************************/

    @Override
    public void onDestroyView() {
        // Undoes the attachView from initPresenter before the base class destroys the view. The
        // presenter is not null-checked here, so initPresenter must have run.
        mOverviewPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh asks only for values, not catalogs. resetTimer(false) on the host MainActivity
        // here pairs with resetTimer(true) in onComplete.
        getItemList();

        if (mPActivity instanceof MainActivity) {
            ((MainActivity) mPActivity).resetTimer(false);
        }
    }

    /**
     * Presenter results arrive here. Catalogs come to onCatalogList, which triggers the value
     * request, and values come to onUpdateAll. onComplete clears the spinner.
     */
    private final IOverviewContract.IViewCallback mViewCallback = new IOverviewContract.IViewCallback() {

        @Override
        public void onCatalogList(List<CatalogEntity> gridList) {//先获取catalog list
            mCatalogEntities = gridList;
            getItemList();
        }

        // Single-item updates are ignored; the screen redraws only from onUpdateAll.
        @Override
        public void onUpdateItem(BaseItemEntity result) {

        }

        @Override
        public void onUpdateAll(List<CatalogEntity> gridList) {//获取到item的 value
            mCatalogEntities = gridList;
            updateUI(gridList);
        }

        // Clears the spinner set by getCatalogs or getItemList, then calls resetTimer(true) on the
        // host MainActivity.
        @Override
        public void onComplete() {
            if (null != getBindingView().srOver) {
                getBindingView().srOver.setRefreshing(false);
            }

            if (mPActivity instanceof MainActivity) {
                ((MainActivity) mPActivity).resetTimer(true);
            }
        }
    };

    /**
     * Sends the base class's update hook down the same path as a pull-down refresh.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        onRefresh();
    }

}
