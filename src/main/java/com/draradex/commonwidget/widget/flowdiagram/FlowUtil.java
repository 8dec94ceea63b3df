package com.draradex.commonwidget.widget.flowdiagram;

import com.draradex.commonwidget.R;

/**
 * Icons of the energy-flow diagram's legends.
 */
public final class FlowUtil {

    private FlowUtil() {
    }

    /**
     * The battery icon for a charge level in percent, filled in steps at 10, 30, 50 and 70 (each
     * tested with "&gt;"). The flow status adds nothing to the icon when it is null.
     */
    public static int parseImageResByFlowStatus4Battery(Integer flowStatus, double percent) {
        if (percent > 70) {
            return R.drawable.commonwidget_icon_battery_100;
        } else if (percent > 50) {
            return R.drawable.commonwidget_icon_battery_70;
        } else if (percent > 30) {
            return R.drawable.commonwidget_icon_battery_50;
        } else if (percent > 10) {
            return R.drawable.commonwidget_icon_battery_30;
        }
        return R.drawable.commonwidget_icon_battery_10;
    }
}
