/*
 * Shows one device's overview screen: daily and total energy counters, running status and work
 * mode, and an energy-flow diagram with up to nine legends. The presenter delivers data as
 * directories of items, and each item holds hex register values that are decoded with a parser
 * rule and a ratio. The first directory list that arrives only starts an item read; later lists
 * are sent to updateUI. updateUI picks each directory's role from its title, or from its position
 * for the flow diagram. Two kinds of shared state tie the methods together: the smart-load fields
 * that the UPS legend reads later in the same pass, and the global RatioManager, which success()
 * sets and getDecimalValue reads.
 */
package com.draradex.localmode.dy_5407_full.view.overview;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.basecomponent.fragment.AbstractFragment;
import com.draradex.commonutil.apputil.AppUtils;
import com.draradex.commonwidget.widget.SubTextView;
import com.draradex.commonwidget.widget.flowdiagram.FlowUtil;
import com.draradex.localmode.RatioManager;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.localmode.dy_5407_full.bean.UnitValue;
import com.draradex.localmode.dy_5407_full.presenter.IReadViewCallback;
import com.draradex.localmode.dy_5407_full.presenter.overview.OverviewPresenter;
import com.draradex.localmode.dy_5407_full.util.StringUtils;
import com.draradex.localmode.dy_5407_full.util.UnitUtils;
import com.draradex.localmode.dy_5407_full.view.MainActivity;
import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.OptionRange;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;
import com.draradex.localmodelibrary2.util.HexConversionUtil;
import com.draradex.solar.flowdiagram.FlowDiagram;
import com.draradex.solar.flowdiagram.FlowDiagramGroup;
import com.draradex.solar.flowdiagram.FlowLegend;
import com.draradex.solar.flowdiagram.render.DefaultLegendRender;
import com.draradex.solar.flowdiagram.render.ILineRender;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh and the base class's onUpdate both lead to onRefresh, so every reload goes
 * through the same item read and timer reset.
 */
public class OverviewFragment extends AbstractFragment<MainActivity> implements SwipeRefreshLayout.OnRefreshListener {
    private OverviewPresenter mPresenter;
    /**
     * Holds the latest directory list from the presenter. Both the callback and updateUI overwrite
     * it.
     */
    private List<Directory> mDirectoryList;
    /**
     * Read from the "device" argument and passed to the presenter's constructor. It stays null
     * when the fragment has no arguments.
     */
    private String deviceSN;
    /**
     * While true, the next directory list only starts an item read instead of being drawn.
     * getDirectoryList sets it back to true.
     */
    private boolean isInit = true;

    private SwipeRefreshLayout srOver;
    //发电量
    private SubTextView tvDayGen;
    private SubTextView tvTotalGen;
    //充电量
    private SubTextView tvDayBat;
    private SubTextView tvTotalBat;
    //购网电量
    private SubTextView tvDayGrid;
    private SubTextView tvTotalGrid;
    //用电量
    private SubTextView tvDayUse;
    private SubTextView tvTotalUse;
    //运行状态
    private SubTextView tvRunStatus;
    //工作模式
    private SubTextView tvWorkMode;

    //能流图区域
    private FlowDiagramGroup flowDiagramGroup;
    private FlowDiagram flowView;


    /**
     * Powers whose absolute value is 50 or less still show their number but get no flow animation.
     * The grid and battery state texts use the same bound.
     */
    private final int FLOW_VALUE_LIMIT = 50;
    /**
     * Read once in onCreateView; isChineseLan compares it with "zh", ignoring case, to pick the
     * hard-coded state texts.
     */
    private String currentLan;

    /**
     * Starts false in each flow pass and is set only when getSmartLoadLegend returns a legend. It
     * is set together with realSmartLoadValue, so the UPS legend can subtract that power.
     */
    private boolean showSmartLoadLegend = false;
    /**
     * Smart-load power in W after ratio scaling. It is non-null only while showSmartLoadLegend is
     * true.
     */
    private Double realSmartLoadValue = null;
    /**
     * Set by getUpsLoadLegend when the UPS legend is shown, and cleared at the start of each flow
     * pass.
     */
    private boolean showUpsLegend = false;
    private Double realUpsValue = null;


    /**
     * Builds the view and starts the first load. The calls run in a fixed order: the arguments are
     * read before the presenter is created because it needs deviceSN, and the widgets are bound
     * before any presenter callback can touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_deye_5407_fragment_overview, container, false);
        currentLan = AppUtils.getLan(getContext());
        //重置比率
        RatioManager.INSTANCE.setRadio(1);
        getBundleData();
        initWidget(view);
        initPresenter();

        getDirectoryList();
        return view;
    }

    private void getBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Any other argument keys are ignored here.
            deviceSN = arguments.getString("device");
        }
    }

    private void initWidget(View view) {
        srOver = view.findViewById(R.id.srOver);
        //发电量
        tvDayGen = view.findViewById(R.id.tvDayGen);
        tvTotalGen = view.findViewById(R.id.tvTotalGen);
        //充电量
        tvDayBat = view.findViewById(R.id.tvDayBat);
        tvTotalBat = view.findViewById(R.id.tvTotalBat);
        //购网电量
        tvDayGrid = view.findViewById(R.id.tvDayGrid);
        tvTotalGrid = view.findViewById(R.id.tvTotalGrid);
        //用电量
        tvDayUse = view.findViewById(R.id.tvDayUse);
        tvTotalUse = view.findViewById(R.id.tvTotalUse);
        //运行状态
        tvRunStatus = view.findViewById(R.id.tvRunStatus);
        //工作模式
        tvWorkMode = view.findViewById(R.id.tvWorkMode);
        //能流图区
        flowDiagramGroup = view.findViewById(R.id.flowViewGroup);
        // The flow diagram is configured before the first refresh: gestures on, rounded connecting
        // lines with outer connections and a small margin at the centre node.
        flowDiagramGroup.setInRN(false);
        flowView = flowDiagramGroup.getFlowDiagram();
        flowView.setGestureEnable(true);
        flowView.getRender().getLineRender().setCornerRadius(10);
        flowView.getRender().getLineRender().setConnectType(ILineRender.ConnectType.OUTER);
        flowView.getRender().getLineRender().setCenterConnectMargin(5);
        // Pull-to-refresh calls onRefresh on this fragment.
        srOver.setColorSchemeResources(R.color.local_dy_5407_title_color);
        srOver.setOnRefreshListener(this);
    }

    private void initPresenter() {
        // Truncates instead of rounding. The field is initialised at its declaration, so it exists
        // before this runs.
        defaultDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        mPresenter = new OverviewPresenter(getContext(), this.deviceSN);
        mPresenter.attachView(viewCallback);
    }

    /**
     * Setting isInit first makes the directory list that comes back trigger getItemList instead of
     * being drawn at once.
     */
    private void getDirectoryList() {
        isInit = true;
        if (mPresenter != null) {
            mPresenter.getDirectoryList();
        }
    }

    /**
     * Does nothing when the presenter has not been created yet, which can happen if a refresh
     * comes before onCreateView finishes.
     */
    private void getItemList() {
        if (mPresenter != null) {
            mPresenter.getItemList();
        }
    }

    /**
     * Matches only the bare code "zh", so a value that carries a region suffix would fall back to
     * the English texts.
     */
    private boolean isChineseLan() {
        return "zh".equalsIgnoreCase(currentLan);
    }

    /**
     * Shows the spinner at once, asks the presenter for fresh items, and calls resetTimer(false).
     * complete() later calls resetTimer(true) when the read ends.
     */
    @Override
    public void onRefresh() {
        if (srOver != null) {
            srOver.setRefreshing(true);
        }
        getItemList();
        if (mPActivity != null) {
            mPActivity.resetTimer(false);
        }
    }

    /**
     * A null or empty list is stored but leaves the screen as it is. Otherwise each directory is
     * routed by title: "over" goes to the counters, "status" to status and work mode, and every
     * other non-empty directory is added to flowList in the order it arrives.
     */
    private void updateUI(List<Directory> directoryList) {
        this.mDirectoryList = directoryList;
        // The early return comes after the assignment, so mDirectoryList reflects even an empty
        // result.
        if (directoryList == null || directoryList.isEmpty()) {
            return;
        }


        // updateFlowUI reads positions 0 to 8 of this list. Directories that are null or have no
        // items are skipped here, which moves every later flow directory down one position.
        List<List<Item>> flowList = new ArrayList<>();

        for (Directory directory : mDirectoryList) {
            if (directory != null && directory.getItemList() != null && !directory.getItemList().isEmpty()) {
                List<Item> tempList = directory.getItemList();

                // The title comparison is exact and case-sensitive. Any other title, including
                // ones with different case, is treated as a flow-diagram directory.
                if ("over".equals(directory.getTitle())) {
                    //总览部分
                    updateCountUI(tempList);
                } else if ("status".equals(directory.getTitle())) {
                    //运行状态和工作模式
                    updateStatusUI(tempList);
                } else {
                    //能流图部分
                    flowList.add(tempList);
                }
            }
        }

        //更新能流图部分内容
        updateFlowUI(flowList);


    }

    /**
     * Joins the hex strings of all registers in list order so that values spread over several
     * registers parse as one number. For example "0001" and "86A0" give "000186A0", which a 32-bit
     * rule reads as 100000. A register with a null value adds nothing, and a missing or empty
     * register list gives "".
     */
    private String getFullHexValue(Item item) {
        if (item == null || item.getRegisters() == null || item.getRegisters().isEmpty()) {
            return "";
        }
        StringBuilder hexStringBuilder = new StringBuilder();
        //可能由多个地址组合，需要合并数据
        for (Register register : item.getRegisters()) {
            // A null value is replaced with "" so that the literal text "null" never enters the
            // hex string.
            hexStringBuilder.append(register.getValue() == null ? "" : register.getValue());
        }
        return hexStringBuilder.toString();
    }


    /**
     * 根据parserRule解析value
     */
    public String getDecimalValueStr(Item item) {
        // Gives the display text for an item. Rules 1 to 4 parse the joined hex as unsigned or
        // signed 16- or 32-bit and multiply by the item's ratio; rule 5 returns the hex decoded as
        // text. Unlike getDecimalValue, it ignores RatioManager. An unknown rule leaves 0, so the
        // result is a zero and not "".
        String hexValue = getFullHexValue(item);
        // getFullHexValue already returns "" for a null item, so the empty check alone stops a
        // null item before getValueInfo is called.
        if (TextUtils.isEmpty(hexValue) || item == null) {
            return "";
        }
        ValueInfo valueInfo = item.getValueInfo();
        double originalValue = 0;
        // Example: rule 1 with "0064" parses to 100; with a ratio of 0.1 the result is the
        // product, 10.
        switch (valueInfo.getParserRule()) {
            case 1:
                originalValue = HexConversionUtil.hexToDec_U16(hexValue);
                break;
            case 2:
                originalValue = HexConversionUtil.hexToDec_I16(hexValue);
                break;
            case 3:
                originalValue = HexConversionUtil.hexToDec_U32(hexValue);
                break;
            case 4:
                originalValue = HexConversionUtil.hexToDec_I32(hexValue);
                break;
            case 5:
                return HexConversionUtil.hexToText(hexValue);
        }
        // String.valueOf of a double, so whole numbers come out as "10.0" and not "10".
        // convertSpecialEnergy then formats the text for the counters.
        return String.valueOf(StringUtils.multiply(originalValue, valueInfo.getRatio()));
    }


    /**
     * Matches items by position: 0 and 1 are day and total production, 2 and 3 battery charge, 4
     * and 5 grid purchase, 6 and 7 consumption. Each index is checked against the size, so a short
     * list updates only the first views and leaves the rest unchanged. Items past index 7 are
     * ignored.
     */
    private void updateCountUI(List<Item> tempList) {
        if (tempList == null) {
            return;
        }
        String value;
        // Each counter is parsed with getDecimalValueStr, which skips RatioManager, so these
        // values use only the item's own ratio.
        if (tempList.size() > 0) {
            //日发电量 Today Prod.
            value = getDecimalValueStr(tempList.get(0));
            tvDayGen.setText(UnitUtils.convertSpecialEnergy(value));
        }
        if (tempList.size() > 1) {
            //总发电量 Total Prod.
            value = getDecimalValueStr(tempList.get(1));
            tvTotalGen.setText(UnitUtils.convertSpecialEnergy(value));
        }
        if (tempList.size() > 2) {
            //日充电量 Today Battery Chrg.
            value = getDecimalValueStr(tempList.get(2));
            tvDayBat.setText(UnitUtils.convertSpecialEnergy(value));
        }
        if (tempList.size() > 3) {
            //总充电量 Total Battery Chrg.
            value = getDecimalValueStr(tempList.get(3));
            tvTotalBat.setText(UnitUtils.convertSpecialEnergy(value));
        }

        if (tempList.size() > 4) {
            //当日购网电量Today Purch. grid
            value = getDecimalValueStr(tempList.get(4));
            tvDayGrid.setText(UnitUtils.convertSpecialEnergy(value));
        }

        if (tempList.size() > 5) {
            //累计购网电量 Total Purch. grid
            value = getDecimalValueStr(tempList.get(5));
            tvTotalGrid.setText(UnitUtils.convertSpecialEnergy(value));
        }

        if (tempList.size() > 6) {
            //当日用电量 Today Consumption
            value = getDecimalValueStr(tempList.get(6));
            tvDayUse.setText(UnitUtils.convertSpecialEnergy(value));
        }

        if (tempList.size() > 7) {
            //累计用电量 Total Consumption
            value = getDecimalValueStr(tempList.get(7));
            tvTotalUse.setText(UnitUtils.convertSpecialEnergy(value));
        }

        if (tempList.size() <= 8) {
            return;
        }
    }


    /**
     * Item 0 gives the running status and its coloured dot; item 1 gives the work mode, built from
     * two registers. Both texts come from the options of the item's first range, looked up with
     * the decoded number, and StringUtils.formatStr is applied before display.
     */
    private void updateStatusUI(List<Item> tempList) {
        if (tempList == null) {
            return;
        }
        Item item;
        List<Register> registerList;
        String value = "";
        // Stays -1 when the first register is missing or empty, and the option lookup then uses -1
        // as its key.
        int registerValue = -1;

        //逆变器状态(运行状态)
        if (tempList.size() > 0) {
            // Only the first register is read for the status, as unsigned 16-bit, even if the item
            // has more registers.
            item = tempList.get(0);
            if (item != null) {
                registerList = item.getRegisters();
                if (registerList != null && registerList.size() > 0 && !TextUtils.isEmpty(registerList.get(0).getValue())) {
                    registerValue = HexConversionUtil.hexToDec_U16(registerList.get(0).getValue());
                }

                // The first range is cast to OptionRange, so this item's first range must be an
                // option list. A range of another type would fail the cast.
                if (item.getValueInfo() != null && item.getValueInfo().getRanges() != null && item.getValueInfo().getRanges().size() > 0) {
                    OptionRange optionRange = (OptionRange) item.getValueInfo().getRanges().get(0);
                    if (optionRange != null && optionRange.getOptions() != null) {
                        value = optionRange.getOptions().get(registerValue);
                    }
                }

                int color = parseRunStatusColorRes(registerValue);
                // mutate() gives this drawable its own state, so setColor below does not recolour
                // other views that load the same shape resource.
                GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mAppContext, R.drawable.local_dy_5407_shape_bg_dot_run_status_color).mutate();
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds are
                // set to the shape's minimum size first or the dot would not appear.
                gradientDrawable.setBounds(0, 0, gradientDrawable.getMinimumWidth(), gradientDrawable.getMinimumHeight());
                if (color != R.color.local_dy_5407_run_status_color) {
                    gradientDrawable.setColor(ContextCompat.getColor(mAppContext, color));
                }
                tvRunStatus.setCompoundDrawables(gradientDrawable, null, null, null);
                tvRunStatus.setText(StringUtils.formatStr(value));
            }
        }
        //工作模式
        if (tempList.size() > 1) {
            // The work mode has no register of its own. Register 0 (here called dcPower) and
            // register 1 (outputPower) are decoded as unsigned 16-bit, and the pair picks an
            // option key. Register 1 is read only when register 0 has a value.
            item = tempList.get(1);

            if (item != null) {
                registerList = item.getRegisters();

                int dcPower = -1;
                int outputPower = -1;

                if (registerList != null && registerList.size() > 0 && !TextUtils.isEmpty(registerList.get(0).getValue())) {
                    dcPower = HexConversionUtil.hexToDec_U16(registerList.get(0).getValue());
                    if (registerList.size() > 1 && !TextUtils.isEmpty(registerList.get(1).getValue())) {
                        outputPower = HexConversionUtil.hexToDec_U16(registerList.get(1).getValue());
                    }
                }


                int enumValue = -1;

                // Mapping: dcPower 0 gives 0 whatever outputPower is; (1,1) gives 1; (2,1) gives
                // 2; (1,0) gives 3; (2,0) gives 4. Any other pair, or a missing register, leaves
                // -1. Example: registers "0002" and "0000" give 4.
                if (dcPower == 0) {
                    enumValue = 0;
                } else if (dcPower == 1 && outputPower == 1) {
                    enumValue = 1;
                } else if (dcPower == 2 && outputPower == 1) {
                    enumValue = 2;
                } else if (dcPower == 1 && outputPower == 0) {
                    enumValue = 3;
                } else if (dcPower == 2 && outputPower == 0) {
                    enumValue = 4;
                }

                String modeValue = "";
                if (item.getValueInfo() != null && item.getValueInfo().getRanges() != null && item.getValueInfo().getRanges().size() > 0) {
                    OptionRange optionRange = (OptionRange) item.getValueInfo().getRanges().get(0);
                    if (optionRange != null && optionRange.getOptions() != null) {
                        modeValue = optionRange.getOptions().get(enumValue);
                    }
                }
                tvWorkMode.setText(StringUtils.formatStr(modeValue));

            }
        }
    }

    /**
     * Maps status codes 0 to 4 to their colour resources. Every other code, including -1 for no
     * data, returns the default resource, which the caller uses to leave the dot's colour
     * unchanged.
     */
    private int parseRunStatusColorRes(int status) {
        int dotRes = R.color.local_dy_5407_run_status_color;
        switch (status) {
            case 0:
                dotRes = R.color.local_dy_5407_run_status_color_0;
                break;
            case 1:
                dotRes = R.color.local_dy_5407_run_status_color_1;
                break;
            case 2:
                dotRes = R.color.local_dy_5407_run_status_color_2;
                break;
            case 3:
                dotRes = R.color.local_dy_5407_run_status_color_3;
                break;
            case 4:
                dotRes = R.color.local_dy_5407_run_status_color_4;
                break;
        }
        return dotRes;
    }

    /**
     * Numeric decode used by the flow diagram. It parses like getDecimalValueStr, but rule 5 and
     * unknown rules return null, and the ratio is multiplied by 10 when RatioManager flags the
     * first register's address. Example: a raw 150 with ratio 0.1 gives 15, or 150 for a flagged
     * address. Null means "no value", and the legend methods check for it.
     */
    public Double getDecimalValue(Item item) {
        String hexValue = getFullHexValue(item);
        if (TextUtils.isEmpty(hexValue) || item == null) {
            return null;
        }
        // Only the first register's address decides the x10 scaling, even for items made of
        // several registers.
        int address = item.getRegisters().get(0).getAddress();
        Double originalValue = null;
        ValueInfo valueInfo = item.getValueInfo();
        switch (valueInfo.getParserRule()) {
            case 1:
                originalValue = (double) HexConversionUtil.hexToDec_U16(hexValue);
                break;
            case 2:
                originalValue = (double) HexConversionUtil.hexToDec_I16(hexValue);
                break;
            case 3:
                originalValue = (double) HexConversionUtil.hexToDec_U32(hexValue);
                break;
            case 4:
                originalValue = (double) HexConversionUtil.hexToDec_I32(hexValue);
                break;
            case 5:
                break;
        }
        // originalValue is still null for rule 5 or an unknown rule, and the null passes straight
        // to the caller.
        if (originalValue != null) {
            if (RatioManager.INSTANCE.shouldMultiplyByTen(address)) {
                originalValue = StringUtils.multiply(originalValue, valueInfo.getRatio() * 10);
            } else {
                originalValue = StringUtils.multiply(originalValue, valueInfo.getRatio());
            }
        }
        return originalValue;
    }


    /**
     * Uses a two-decimal pattern; initPresenter sets it to truncate.
     */
    DecimalFormat defaultDecimalFormat = new DecimalFormat("0.00");

    /**
     * Same as the two-argument form, without the unit suffix.
     */
    public String getDecimalStrValue(Item itemValue) {
        return getDecimalStrValue(itemValue, false);
    }

    /**
     * Formats an item for the legend detail lines. It returns "--" for a null item or a null
     * numeric value. Otherwise it converts the value with UnitUtils.convertValueAndUnit, formats
     * it with truncation (RoundingMode.DOWN), and appends the converted unit when showUnit is
     * true.
     */
    public String getDecimalStrValue(Item itemValue, boolean showUnit) {
        if (itemValue == null) {
            return "--";
        }

        Double realValue = getDecimalValue(itemValue);
        if (realValue == null) {
            return "--";
        }

        UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(realValue), itemValue.getValueInfo().getUnit());

        String decimalStr = "0.00";
        // When there is no unit or the conversion kept the same unit, the number of decimals
        // follows the ratio. When the conversion changed the unit, the "0.00" pattern stays.
        if (TextUtils.isEmpty(itemValue.getValueInfo().getUnit()) || itemValue.getValueInfo().getUnit().equals(unitValue.getUnit())) {
            StringBuilder decimalBuilder = new StringBuilder("0");
            double ratio = itemValue.getValueInfo().getRatio();
            // The decimal count is the number of characters after the dot in
            // String.valueOf(ratio): 0.01 gives "0.00", 0.1 gives "0.0", and a ratio of 1 or more
            // gives "0".
            if (ratio < 1) {
                decimalBuilder.append(".");
                String ratioText = String.valueOf(ratio);
                int start = ratioText.indexOf(".");
                int end = ratioText.length();
                int fractionalDigits = end - start - 1;
                for (int i = 0; i < fractionalDigits; i++) {
                    decimalBuilder.append("0");
                }
            }
            decimalStr = decimalBuilder.toString();
        }

        DecimalFormat decimalFormat = new DecimalFormat(decimalStr);
        // Truncation means 12.349 shows as "12.34" with a two-decimal pattern, never "12.35".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        StringBuilder resultBuilder = new StringBuilder(decimalFormat.format(unitValue.getValue()));
        if (showUnit) {
            resultBuilder.append(unitValue.getUnit());
        }
        return resultBuilder.toString();
    }


    /**
     * Rebuilds every legend from the flow directories by position: 0 production, 1 generator, 2
     * grid, 3 micro inverter, 4 smart load, 5 battery, 6 UPS load, 7 consumption and 8 the centre
     * DC/AC node. A builder may return null for a legend that should not appear. The smart-load
     * legend must be built before the UPS legend, because the UPS value subtracts the smart-load
     * power recorded in the shared fields.
     */
    private void updateFlowUI(List<List<Item>> flowList) {
        // Old legends and the shared smart-load and UPS state are cleared first, so nothing from
        // the previous pass is shown or subtracted if this pass returns early.
        flowView.getRender().clearLegends();
        showSmartLoadLegend = false;
        realSmartLoadValue = null;
        showUpsLegend = false;
        realUpsValue = null;
        if (flowList == null || flowList.isEmpty()) {
            return;
        }
        //发电
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_LEFT, getProductionLegend(flowList.get(0)));
        //发电机
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_CENTER, getGeneradorLegend(flowList.get(1)));
        //电网
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.TOP_RIGHT, getGridLegend(flowList.get(2)));
        //逆变器
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER_LEFT, getMicroInverterLegend(flowList.get(3)));
        //DC/AC
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER, getDC_ACLegend(flowList.get(8)));
        //智能负载
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.CENTER_RIGHT, getSmartLoadLegend(flowList.get(4)));
        //电池
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_LEFT, getBatteryLegend(flowList.get(5)));
        //UPS负载
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_CENTER, getUpsLoadLegend(flowList.get(6)));
        //负载
        flowView.getRender().setFlowLegend(FlowLegend.LegendPosition.BOTTOM_RIGHT, getConsumptionLegend(flowList.get(7)));


        // The group is redrawn once, after all nine positions are set.
        flowDiagramGroup.refresh();
    }

    /**
     * 发电功率，按当前MPPT路数累加PV功率
     */
    private FlowLegend getProductionLegend(List<Item> tempList) {
        // The item at index 4 packs the number of active MPPT inputs. Items 0 to 3 are the four PV
        // powers, and only the first of them up to that count are added together. Any null among
        // items 0 to 3 disables the legend, even for an input that is not counted. A non-empty
        // list must hold at least five items.
        double value = 0;
        int mppt = 1;

        int current_mppt = 0;
        boolean hasValue = false;
        if (tempList != null && !tempList.isEmpty()) {
            hasValue = true;

            Double mpptValue = getDecimalValue(tempList.get(4));
            current_mppt = parseMPPTValue(mpptValue);
            // mppt keeps its default of 1 only for an empty or null list. Otherwise it takes the
            // parsed count, which is 0 when the packed value is null.
            mppt = current_mppt;

            // Example: a count of 2 with PV powers 800, 600, 0 and 0 gives value 1400.
            for (int i = 0; i < 4; i++) {
                Double itemValue = getDecimalValue(tempList.get(i));
                if (itemValue == null) {
                    hasValue = false;
                } else if (i < current_mppt) {
                    value += itemValue;
                }
            }
        }

        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_1));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_production));
        flowlegend.setPathType(FlowLegend.PathType.NORMAL);
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.SUB_VALUE));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.TOP_LEFT);

        if (!hasValue) {
            flowlegend.setEnable(false);
        } else {
            flowlegend.setEnable(true);
            flowlegend.setValue(UnitUtils.convertPowerValue4Flow(String.valueOf(value)));
            flowlegend.setUnit(UnitUtils.convertPowerValue4Unit(String.valueOf(value)));
            // Production flows only forward. Zero or negative power shows the number with no
            // animation, and the limit check below also stops flow at 50 W or less.
            if (value > 0) {
                flowlegend.setFlowEnable(true);
                flowlegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            } else if (value == 0) {
                flowlegend.setFlowEnable(false);
            } else if (value < 0) {
                flowlegend.setFlowEnable(false);
            }
            if (Math.abs(value) <= FLOW_VALUE_LIMIT) {
                flowlegend.setFlowEnable(false);
            }
        }
        // Items from index 5 on become detail lines. A per-PV line, in either language, is shown
        // only when its PV number is within the active count; any other title is always shown. The
        // " > " added to the name marks a legend that has details.
        if (tempList != null && tempList.size() > 5) {
            List<String> extraInfoList = new ArrayList();
            for (int i = 5; i < tempList.size(); i++) {
                Item item = tempList.get(i);

                // A switch on a String throws when the title is null, so every detail item needs a
                // title.
                switch (item.getTitle()) {
                    case "直流电流PV1":
                    case "直流电压PV1":
                    case "直流功率PV1":
                    case "DC Current PV1":
                    case "DC Power PV1":
                    case "DC Voltage PV1":
                        if (mppt >= 1) {
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                        }
                        break;
                    case "直流功率PV2":
                    case "直流电流PV2":
                    case "直流电压PV2":
                    case "DC Current PV2":
                    case "DC Power PV2":
                    case "DC Voltage PV2":
                        if (mppt >= 2) {
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                        }
                        break;
                    case "直流电压PV3":
                    case "直流电流PV3":
                    case "直流功率PV3":
                    case "DC Current PV3":
                    case "DC Power PV3":
                    case "DC Voltage PV3":
                        if (mppt >= 3) {
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                        }

                        break;
                    case "直流电压PV4":
                    case "直流电流PV4":
                    case "直流功率PV4":
                    case "DC Current PV4":
                    case "DC Power PV4":
                    case "DC Voltage PV4":
                        if (mppt >= 4) {
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                        }

                        break;
                    default:
                        extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                }
            }
            flowlegend.setAttachInfo(extraInfoList);
            flowlegend.setName(flowlegend.getName() + " > ");
        }
        return flowlegend;
    }

    /**
     * 计算发电功率的MPPT
     * 有几路mppt
     */
    private int parseMPPTValue(Double mpptValue) {
        // Takes bits 8 to 15 of the value's integer part: 768 (0x0300) gives 3, and 0x02FF gives
        // 2. Null means no inputs.
        if (mpptValue == null) return 0;
        int temp = mpptValue.intValue();
        return (temp & 65280) >> 8;
    }

    /**
     * 发电机功率
     */
    private FlowLegend getGeneradorLegend(List<Item> tempList) {
        // Item 0 is a status, item 1 a code and item 2 the power. Any null item returns null, so
        // the legend is hidden. Only two combinations give a legend: status 0 with code 272 shows
        // 0 W without flow, and status 0 with code 273 shows the power with forward flow. Every
        // other combination, including an empty list, returns null.
        double value = 0;
        double status = 0;
        double generatorValue = 0;
        boolean hasValue = true;

        if (tempList != null && !tempList.isEmpty()) {
            for (int i = 0; i < tempList.size(); i++) {
                Double itemValue = getDecimalValue(tempList.get(i));
                if (itemValue == null) {
                    hasValue = false;
                } else if (i == 0) {
                    status = itemValue;
                } else if (i == 1) {
                    generatorValue = itemValue;
                } else if (i == 2) {
                    value = itemValue;
                }
            }
        }


        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_2));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_generador));
        flowlegend.setPathType(FlowLegend.PathType.NORMAL);
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.SUB_VALUE));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.TOP_CENTER);

        if (!hasValue) {
            return null;
        } else {
            if (status == 0 && generatorValue == 272) {
                flowlegend.setEnable(true);
                flowlegend.setFlowEnable(false);
                UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(0.0), "W");
                flowlegend.setValue(unitValue.getValue());
                flowlegend.setUnit(unitValue.getUnit());
                return flowlegend;
            }

            if (status == 0 && generatorValue == 273) {
                flowlegend.setEnable(true);
                flowlegend.setFlowEnable(true);
                // Flow is switched on and then off again when the power is 50 W or less, so 40 W
                // shows the number without animation.
                if (Math.abs(value) <= FLOW_VALUE_LIMIT) {
                    flowlegend.setFlowEnable(false);
                }
                flowlegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
                UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
                flowlegend.setValue(unitValue.getValue());
                flowlegend.setUnit(unitValue.getUnit());
                return flowlegend;
            }
            return null;
        }
    }

    /**
     * 电网功率范围：(-N-N)
     */
    private FlowLegend getGridLegend(List<Item> tempList) {
        // The legend starts disabled with no flow. It is enabled only when item 0 decodes to a
        // power; item 1 is the grid switch state.
        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_3));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_grid));
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.SUB_VALUE));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.TOP_RIGHT);
        flowlegend.setEnable(false);
        flowlegend.setFlowEnable(false);
        if (tempList != null && !tempList.isEmpty()) {
            Double value = null;//功率
            // -1 means unknown. Only 0 and 1 get a state icon and a coloured sub text; any other
            // value hides the icon.
            double powerOn = -1;//电网开关状态

            for (int i = 0; i < tempList.size(); i++) {
                Double itemValue = getDecimalValue(tempList.get(i));
                if (i == 0) {
                    value = itemValue;
                } else if (i == 1) {
                    if (itemValue == null) {
                        powerOn = -1;
                    } else {
                        powerOn = itemValue;
                    }
                }
            }

            // The sign gives the direction: positive flows forward, negative flows in reverse. The
            // limit applies to the absolute value, so -30 W and 30 W both show no flow.
            if (value != null) {
                flowlegend.setEnable(true);
                if (value > 0) {
                    flowlegend.setFlowEnable(true);
                    flowlegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
                } else if (value == 0) {
                    flowlegend.setFlowEnable(false);
                } else if (value < 0) {
                    flowlegend.setFlowEnable(true);
                    flowlegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                }
                if (Math.abs(value) <= FLOW_VALUE_LIMIT) {
                    flowlegend.setFlowEnable(false);
                }

                if (powerOn == 0) {
                    flowlegend.setStateIconEnable(true);
                    flowlegend.setStateIcon(BitmapFactory.decodeResource(getResources(), R.drawable.local_dy_5407_icon_off_grid));
                    flowlegend.setSubValue(getResources().getString(R.string.local_deye_5407_flow_grid_state_off));
                    flowlegend.getLegendRender().setSubValueColor(Color.parseColor("#dc6a69"));
                } else if (powerOn == 1) {
                    flowlegend.setStateIconEnable(true);
                    flowlegend.setStateIcon(BitmapFactory.decodeResource(getResources(), R.drawable.local_dy_5407_icon_on_grid));
                    flowlegend.setSubValue(getResources().getString(R.string.local_deye_5407_flow_grid_state_on));
                    flowlegend.getLegendRender().setSubValueColor(Color.parseColor("#76c576"));
                } else {
                    flowlegend.setStateIconEnable(false);
                    flowlegend.setSubValue("");
                }
            }
            // With no power the value text is "", which convertValueAndUnit then formats with "W".
            String showValue = "";
            if (value != null) {
                showValue = String.valueOf(value);
            }
            UnitValue unitValue = UnitUtils.convertValueAndUnit(showValue, "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());
        }

        // Items from index 2 become detail lines, read in order. An item titled "286" is not
        // shown; its value is a flag that decides whether the L2 voltage lines appear. Only lines
        // after it in the list see the new flag, so it has to come before the items it controls.
        if (tempList != null && tempList.size() > 2) {
            List<String> extraInfoList = new ArrayList();
            Double temp;
            int control_11 = 0;
            for (int i = 2; i < tempList.size(); i++) {
                Item item = tempList.get(i);
                temp = getDecimalValue(item);
                if ("286".equals(item.getTitle())) {
                    control_11 = temp == null ? 0 : temp.intValue();
                } else {
                    // A null title here throws, as in the other detail switches.
                    switch (item.getTitle()) {
                        case "电网状态":
                        case "Grid Frequency":
                            // The state text comes from the item's sign with a ±50 bound: -120
                            // gives the connected text, 200 the purchasing text, and 30 the static
                            // text.
                            if (temp == null) {
                                extraInfoList.add(item.getTitle() + ": --");
                            } else if (temp < -FLOW_VALUE_LIMIT) {
                                String showStateStr = isChineseLan() ? "并网" : "Grid connected";
                                extraInfoList.add(item.getTitle() + ": " + showStateStr);
                            } else if (temp > FLOW_VALUE_LIMIT) {
                                String showStateStr = isChineseLan() ? "购电" : "Purchasing energy";
                                extraInfoList.add(item.getTitle() + ": " + showStateStr);
                            } else {
                                String showStateStr = isChineseLan() ? "静止" : "Static";
                                extraInfoList.add(item.getTitle() + ": " + showStateStr);
                            }
                            break;
                        case "电网电压 L2": //286
                        case "Grid Voltage L2":
                            if (control_11 != 0) {
                                extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                            }
                            break;
                        default:
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                            break;
                    }
                }
            }
            flowlegend.setAttachInfo(extraInfoList);
            flowlegend.setName(flowlegend.getName() + " > ");
        }

        return flowlegend;
    }

    private FlowLegend getMicroInverterLegend(List<Item> tempList) {
        // Item 0 must decode to exactly 2, or the legend is hidden; item 1 is the power. Any null
        // item also hides the legend.
        double microInverterValue = 0;
        double value = 0;
        boolean hasValue = true;
        if (tempList != null && !tempList.isEmpty()) {
            for (int i = 0; i < tempList.size(); i++) {
                Double itemValue = getDecimalValue(tempList.get(i));
                if (itemValue == null) {
                    hasValue = false;
                } else if (i == 0) {
                    value = itemValue;
                } else if (i == 1) {
                    microInverterValue = itemValue;
                }
            }
        }
        if (!hasValue || value != (double) 2) {
            return null;
        }


        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_4));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_microinverter));
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.CENTER_LEFT);
        flowlegend.setEnable(true);

        // 0 to 20 W is shown as 0 W with no flow. Above 20 W the real power is shown, with flow
        // starting only above 50 W, so 35 W shows "35 W" without animation. A negative power hides
        // the legend.
        if (microInverterValue >= 0 && microInverterValue <= 20) {
            flowlegend.setFlowEnable(false);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(0.0), "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());

        } else if (microInverterValue > 20) {
            flowlegend.setFlowEnable(true);
            if (Math.abs(microInverterValue) <= FLOW_VALUE_LIMIT) {
                flowlegend.setFlowEnable(false);
            }
            flowlegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(microInverterValue), "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());
        } else {
            return null;
        }
        return flowlegend;
    }

    /**
     * 智能负载功率
     */
    private FlowLegend getSmartLoadLegend(List<Item> tempList) {
        // The shared smart-load fields are cleared on entry, so they hold a value only when this
        // call returns a legend. Item 0 must be exactly 1 and item 1 is the power; a null item or
        // any other status hides the legend.
        double value = 0;
        double smartLoadStatus = 0;
        boolean hasValue = true;

        showSmartLoadLegend = false;
        realSmartLoadValue = null;
        if (tempList != null && !tempList.isEmpty()) {
            for (int i = 0; i < tempList.size(); i++) {
                Double itemValue = getDecimalValue(tempList.get(i));
                if (itemValue == null) {
                    hasValue = false;
                } else if (i == 0) {
                    smartLoadStatus = itemValue;
                } else if (i == 1) {
                    value = itemValue;
                }
            }
        }


        if (!hasValue || smartLoadStatus != (double) 1) {
            return null;
        }

        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_5));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_smart_load));
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.CENTER_RIGHT);
        flowlegend.setEnable(true);


        // Zero or positive power shows the legend and records the power for the UPS legend;
        // positive power flows in reverse once above 50 W. A negative power returns null and
        // leaves the fields cleared.
        if (value == 0) {
            flowlegend.setFlowEnable(false);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());
            showSmartLoadLegend = true;
            realSmartLoadValue = value;
        } else if (value > 0) {
            flowlegend.setFlowEnable(true);
            if (Math.abs(value) <= FLOW_VALUE_LIMIT) {
                flowlegend.setFlowEnable(false);
            }
            flowlegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());
            showSmartLoadLegend = true;
            realSmartLoadValue = value;
        } else {
            return null;
        }


        return flowlegend;
    }

    /**
     * 电池功率范围：-N-N
     */
    private FlowLegend getBatteryLegend(List<Item> tempList) {
        // Item 0 is the battery power and item 1 the state of charge. A null item is skipped here
        // instead of hiding the legend, so a missing state of charge still shows the power.
        boolean hasValue = false;
        Double powerValue = null;
        Double socValue = null;

        if (tempList != null && !tempList.isEmpty()) {
            hasValue = true;
            for (int i = 0; i < tempList.size(); i++) {
                Double itemValue = getDecimalValue(tempList.get(i));
                if (itemValue == null) {
                    continue;
                } else if (i == 0) {
                    powerValue = itemValue;
                } else if (i == 1) {
                    socValue = itemValue;
                }
            }
        }


        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_6));
        // The icon is chosen from the state of charge, and a missing value counts as 0.
        double percentSSS = socValue == null ? (double) 0 : socValue;
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(),
                FlowUtil.parseImageResByFlowStatus4Battery(null, percentSSS)));
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_LEFT);


        // With no power the legend is disabled and powerValue is set to 0, so the limit check
        // below does not unbox a null.
        if (!hasValue || powerValue == null) {
            hasValue = false;
            powerValue = (double) 0;
            flowlegend.setEnable(false);
            flowlegend.setFlowEnable(false);

        } else if (powerValue == (double) 0) {
            flowlegend.setEnable(true);
            flowlegend.setFlowEnable(false);
        } else if (powerValue > 0) {
            flowlegend.setEnable(true);
            flowlegend.setFlowEnable(true);
            flowlegend.setFlowDirection(FlowLegend.FlowDirection.FORWARD);
        } else if (powerValue < 0) {
            flowlegend.setEnable(true);
            flowlegend.setFlowEnable(true);
            flowlegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
        } else {
            flowlegend.setEnable(false);
            flowlegend.setFlowEnable(false);
        }

        if (Math.abs(powerValue) <= FLOW_VALUE_LIMIT) {
            flowlegend.setFlowEnable(false);
        }
        String showValue = "";
        if (hasValue) {
            showValue = String.valueOf(powerValue);
        }
        UnitValue unitValue = UnitUtils.convertValueAndUnit(showValue, "W");
        flowlegend.setValue(unitValue.getValue());
        flowlegend.setUnit(unitValue.getUnit());

        // The state of charge is divided by 100 before percent formatting, so 85 becomes 0.85.
        if (socValue != null) {
            Double percent = StringUtils.divide(String.valueOf(socValue), 100d);
            flowlegend.setSubValue(UnitUtils.formatPercentStr(String.valueOf(percent)));
        } else {
            flowlegend.setSubValue("");
        }


        // Detail lines start at index 2. An item titled "213" is not shown; its flag lets the
        // "SoC" line appear only when it equals 1, and it must come before that item in the list.
        if (tempList != null && tempList.size() > 2) {
            List<String> extraInfoList = new ArrayList();
            Double temp;
            int control_213 = 0;
            for (int i = 2; i < tempList.size(); i++) {
                Item item = tempList.get(i);
                temp = getDecimalValue(item);
                if ("213".equals(item.getTitle())) {
                    control_213 = temp == null ? 0 : temp.intValue();
                } else {
                    switch (item.getTitle()) {
                        case "电池温度":
                        case "Temperature- Battery":
                            String temperatureText = "--";
                            // Example with a ratio of 0.1 and no x10 scaling: raw 1250 decodes to
                            // 125.0; dividing by the ratio gives 1250, minus 1000 gives 250, and
                            // times the ratio gives 25.0. It is truncated to one decimal and shown
                            // with the item's unit.
                            if (temp != null) {
                                //电池温度为偏移量
                                temp = (temp / item.getValueInfo().getRatio() - 1000) * item.getValueInfo().getRatio();
                                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                                temperatureText = decimalFormat.format(temp) + item.getValueInfo().getUnit();
                            }
                            extraInfoList.add(item.getTitle() + ": " + temperatureText);
                            break;
                        case "电池状态":
                        case "Battery Status":
                            // The same ±50 bound as the grid state: below -50 is charging, above
                            // 50 is discharging, and anything between is static.
                            if (temp == null) {
                                extraInfoList.add(item.getTitle() + ": --");
                            } else if (temp < -FLOW_VALUE_LIMIT) {
                                String showStateStr = isChineseLan() ? "充电" : "Charging";
                                extraInfoList.add(item.getTitle() + ": " + showStateStr);
                            } else if (temp > FLOW_VALUE_LIMIT) {
                                String showStateStr = isChineseLan() ? "放电" : "Discharging";
                                extraInfoList.add(item.getTitle() + ": " + showStateStr);
                            } else {
                                String showStateStr = isChineseLan() ? "静电" : "Static";
                                extraInfoList.add(item.getTitle() + ": " + showStateStr);
                            }
                            break;
                        case "SoC":
                            if (control_213 == 1) {
                                extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                            }
                            break;
                        default:
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                            break;
                    }
                }

            }
            flowlegend.setAttachInfo(extraInfoList);
            flowlegend.setName(flowlegend.getName() + " > ");
        }
        return flowlegend;
    }

    /**
     * UPS负载功率：0-N
     * 显示智能负载时，扣除智能负载功率
     */

    private FlowLegend getUpsLoadLegend(List<Item> tempList) {
        // Clears its shared fields first. A missing list or a null item 0 hides the legend.
        showUpsLegend = false;
        realUpsValue = null;
        if (tempList == null || tempList.isEmpty()) {
            return null;
        }
        Double upsLoadValue = getDecimalValue(tempList.get(0));
        double value = 0;

        if (upsLoadValue == null) {
            return null;
        }
        // Subtracts the smart-load power only when that legend is shown in this pass, and never
        // goes below 0. Example: UPS 800 W with a smart load of 300 W gives 500 W; without the
        // smart-load legend it stays 800 W.
        value = Math.max(0, upsLoadValue - (showSmartLoadLegend ? realSmartLoadValue : 0));

        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_7));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_ups));
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_CENTER);

        // Positive values flow in reverse once above 50 W; zero shows the legend without flow.
        // Both cases record realUpsValue.
        if (value > 0) {
            flowlegend.setEnable(true);
            flowlegend.setFlowEnable(true);
            if (Math.abs(value) <= FLOW_VALUE_LIMIT) {
                flowlegend.setFlowEnable(false);
            }
            flowlegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());
            showUpsLegend = true;
            realUpsValue = value;
        } else if (value == 0) {
            flowlegend.setEnable(true);
            flowlegend.setFlowEnable(false);
            UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
            flowlegend.setValue(unitValue.getValue());
            flowlegend.setUnit(unitValue.getUnit());
            showUpsLegend = true;
            realUpsValue = value;
        } else {
            return null;
        }

        return flowlegend;
    }

    /**
     * 负载功率范围：0-N
     * 负载功率减去第二项功率
     */
    private FlowLegend getConsumptionLegend(List<Item> tempList) {
        // Item 0 is the total load and item 1 the smart-load power, which is subtracted and the
        // result kept at 0 or more. A non-empty list must therefore hold at least two items.
        // Example: 1500 W minus 400 W shows 1100 W with reverse flow.
        double value = 0;
        Double loadValue = null;
        Double smartLoadValue = null;

        FlowLegend flowlegend = new FlowLegend();
        flowlegend.setName(getResources().getString(R.string.local_deye_5407_flow_label_8));
        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_consumption));
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext,
                DefaultLegendRender.ItemSequence.SUB_VALUE,
                DefaultLegendRender.ItemSequence.ICON,
                DefaultLegendRender.ItemSequence.VALUE,
                DefaultLegendRender.ItemSequence.NAME));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.BOTTOM_RIGHT);

        // The legend stays disabled when item 0 is null or the list is empty.
        flowlegend.setEnable(false);
        flowlegend.setFlowEnable(false);

        if (tempList != null && !tempList.isEmpty()) {

            loadValue = getDecimalValue(tempList.get(0));
            smartLoadValue = getDecimalValue(tempList.get(1));

            if (loadValue != null) {
                value = Math.max(0, loadValue - (smartLoadValue == null ? 0 : smartLoadValue));
                if (value > 0) {
                    flowlegend.setEnable(true);
                    flowlegend.setFlowEnable(true);
                    flowlegend.setFlowDirection(FlowLegend.FlowDirection.REVERSE);
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
                    flowlegend.setValue(unitValue.getValue());
                    flowlegend.setUnit(unitValue.getUnit());
                } else if (value == 0) {
                    flowlegend.setEnable(true);
                    flowlegend.setFlowEnable(false);
                    UnitValue unitValue = UnitUtils.convertValueAndUnit(String.valueOf(value), "W");
                    flowlegend.setValue(unitValue.getValue());
                    flowlegend.setUnit(unitValue.getUnit());
                }
                if (Math.abs(value) <= FLOW_VALUE_LIMIT) {
                    flowlegend.setFlowEnable(false);
                }
            }
        }


        // Detail lines from index 2. The "286" flag controls the L2 voltage and power lines, as in
        // the grid legend.
        if (tempList != null && tempList.size() > 2) {
            List<String> extraInfoList = new ArrayList();
            Double temp;
            int control_11 = 0;
            for (int i = 2; i < tempList.size(); i++) {
                Item item = tempList.get(i);
                temp = getDecimalValue(item);
                if ("286".equals(item.getTitle())) {
                    control_11 = temp == null ? 0 : temp.intValue();
                } else {
                    switch (item.getTitle()) {
                        case "负载电压 L2":
                        case "Load Voltage L2":
                        case "负载功率L2":
                        case "Load Power L2":
                            if (control_11 != 0) {
                                extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                            }
                            break;
                        case "用电总功率":
                        case "Total Consumption Power":
                            // Total consumption subtracts the same smart-load power and is cut to
                            // a whole number: 1234.7 minus 400 shows "834" followed by the unit.
                            if (temp == null) {
                                extraInfoList.add(item.getTitle() + ": --");
                            } else {
                                temp = temp - (smartLoadValue == null ? 0 : smartLoadValue);
                                extraInfoList.add(item.getTitle() + ": " + (int) (double) temp + item.getValueInfo().getUnit());
                            }
                            break;
                        default:
                            extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                            break;
                    }
                }
            }
            flowlegend.setAttachInfo(extraInfoList);
            flowlegend.setName(flowlegend.getName() + " > ");
        }
        return flowlegend;
    }

    /**
     * The centre node has no name or value. Every item, from index 0, becomes a detail line,
     * except the "286" flag and the "417" item, which is decoded bit by bit into the sub value
     * instead.
     */
    private FlowLegend getDC_ACLegend(List<Item> tempList) {

        // Starts with an empty name, a value of 0 and no unit, so the node shows only its icon
        // unless "417" sets a sub value.
        FlowLegend flowlegend = new FlowLegend("", (double) 0, "");
        flowlegend.setSubValue("");

        flowlegend.setIconBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.local_5407_icon_flow_map_dc_ac));
        flowlegend.setLegendPosition(FlowLegend.LegendPosition.CENTER);
        flowlegend.setLegendRender(new DefaultLegendRender(mAppContext));

        if (tempList != null && tempList.size() > 0) {
            List<String> extraInfoList = new ArrayList();
            Double temp;
            int control_11 = 0;
            for (int i = 0; i < tempList.size(); i++) {
                Item item = tempList.get(i);
                temp = getDecimalValue(item);
                if ("286".equals(item.getTitle())) {
                    control_11 = temp == null ? 0 : temp.intValue();
                } else {
                    if ("417".equals(item.getTitle())) {
                        //按位解析逆变器S/M、序号和输出优先级

                        if (item.getRegisters() == null || item.getRegisters().size() <= 0 || TextUtils.isEmpty(item.getRegisters().get(0).getValue())) {
                            // A "417" item with no register value is skipped, so the sub value
                            // stays empty.
                            continue;
                        }

                        // The first register is turned into a 16-character binary string. Every
                        // later field is read from positions in that string.
                        String _16bitBinary = HexConversionUtil.hexToBinary_16(item.getRegisters().get(0).getValue(), false);

                        int hexAddress2 = HexConversionUtil.getBitValue(_16bitBinary, 1);//0:S 1:M

                        StringBuilder showValueBuilder = new StringBuilder();
                        // The bit at position 1 picks "M" for 1 and "S" for 0.
                        showValueBuilder.append(hexAddress2 == 1 ? "M" : "S");

                        // The first six characters are read as a base-2 number: "000011" gives 3.
                        Integer index = Integer.valueOf(_16bitBinary.substring(0, 6), 2);
                        showValueBuilder.append(index.intValue());

                        int hexAddress0 = HexConversionUtil.getBitValue(_16bitBinary, 8);
                        int hexAddress1 = HexConversionUtil.getBitValue(_16bitBinary, 9);
                        // Bits 8 and 9 pick the letter: 0/0 gives A, 0/1 gives B, and 1/0 gives C.
                        // When both are 1, no letter is added. A full result looks like "M3A >".
                        if (hexAddress0 == 0 && hexAddress1 == 0) {
                            showValueBuilder.append("A");
                        } else if (hexAddress0 == 0 && hexAddress1 == 1) {
                            showValueBuilder.append("B");
                        } else if (hexAddress0 == 1 && hexAddress1 == 0) {
                            showValueBuilder.append("C");
                        }
                        flowlegend.setSubValue(showValueBuilder + " >");
                    } else {
                        switch (item.getTitle()) {
                            case "逆变器输出功率 L/N":
                            case "Inverter Output Power L/N":
                            case "逆变器输出功率 L2":
                            case "Inverter Output Power L2":
                            case "逆变器电压L2":
                            case "Inverter Voltage L2":
                                // These lines appear only when the "286" flag read earlier in the
                                // list is non-zero.
                                if (control_11 != 0) {
                                    extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                                }
                                break;
                            default:
                                extraInfoList.add(item.getTitle() + ": " + getDecimalStrValue(item, true));
                                break;
                        }
                    }
                }
            }
            flowlegend.setAttachInfo(extraInfoList);
        }
        return flowlegend;
    }

    /**
     * Base-class updates use the same path as a manual pull-to-refresh.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        onRefresh();
    }

    /**
     * Receives presenter events. setDirectoryList decides between starting a read and drawing;
     * prepare and complete drive the spinner; success reads the AC power ratio.
     */
    private IReadViewCallback viewCallback = new IReadViewCallback() {
        @Override
        public void setDirectoryList(List<Directory> directoryList) {
            mDirectoryList = directoryList;

            // The first list after getDirectoryList only clears the flag and starts an item read.
            // Every later list is drawn.
            if (isInit) {
                isInit = false;
                getItemList();
            } else {
                updateUI(directoryList);
            }
        }

        @Override
        public void setItemList(List<Item> readList) {

        }

        // Shows the spinner when the presenter starts a read.
        @Override
        public void prepare() {
            if (srOver != null) {
                srOver.setRefreshing(true);
            }
        }

        // Called for each item read. It logs the item's raw register values and, for the AC power
        // ratio item, stores the signed 16-bit value in RatioManager. Any later getDecimalValue
        // call then applies it.
        @Override
        public void success(Item item) {

            if (item != null && item.getRegisters() != null && !item.getRegisters().isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (Register register : item.getRegisters()) {
                    builder
                            .append("地址：")
                            .append(String.valueOf(register.getAddress()))
                            .append("，数据：")
                            .append(StringUtils.formatStr(register.getValue()));
                }
                Log.i("数据", "参数：" + item.getTitle() + "，原始数据：" + builder.toString());
            }
            // The ratio item is recognised by its Chinese or English title only.
            if (item.getTitle() != null && (item.getTitle().equals("AC功率精度") || item.getTitle().equals("AC Power Ratio"))) {
                String hexValue = getFullHexValue(item);
                int ratio = HexConversionUtil.hexToDec_I16(hexValue);
                RatioManager.INSTANCE.setRadio(ratio);
                Log.e("==ratio", String.valueOf(ratio));
            }


        }

        // Hides the spinner and calls resetTimer(true), pairing with the resetTimer(false) call in
        // onRefresh.
        @Override
        public void complete() {
            if (srOver != null) {
                srOver.setRefreshing(false);
            }

            // The activity timer is restarted after each read completes.
            if (mPActivity != null) {
                mPActivity.resetTimer(true);
            }
        }

        @Override
        public void error(String title) {

        }
    };


    /**
     * Detaches the callback from the presenter before the base class teardown runs.
     */
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
