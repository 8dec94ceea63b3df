/*
 * Stores a clock time in one register as the decimal number HHMM and converts it in both
 * directions. isSellingModeTime recognises items of this kind by their first register address.
 */
package com.draradex.localmode.deye_5417_full.bean.item;

import com.draradex.localmode.deye_5417_full.util.HexConversionUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class SellingModeTimeItem extends BaseItemEntity implements Serializable {
    @Override
    protected void parsingTimeValues() {
        double decValue = HexConversionUtils.hexToDec_U16(getAllRegisterValues());
        String decimalValue = String.valueOf((int) decValue);
        StringBuilder stringBuilder = new StringBuilder(decimalValue);
        int len = (4 - decimalValue.length());
        for (int i = 0; i < len; i++) {
            stringBuilder.insert(0, "0");
        }
        // Left-padding to four digits before inserting the colon makes 0x001E, which is 30, show
        // as 00:30.
        stringBuilder.insert(2, ":");
        getViewValues().add(stringBuilder.toString());
    }

    @Override
    public String getHexFromTimeValue(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String decimalValue;

        int h = calendar.get(Calendar.HOUR_OF_DAY);
        String h_c = h < 10 ? "0" + h : String.valueOf(h);
        decimalValue = h_c;

        int m = calendar.get(Calendar.MINUTE);
        String m_c = m < 10 ? "0" + m : String.valueOf(m);
        decimalValue += m_c;
        // For example, 9:05 becomes the string 0905 and is parsed to 905 before conversion; hours
        // and minutes are taken in the default time zone.
        return HexConversionUtils.decToHex_U16(Integer.parseInt(decimalValue));
    }

    public static boolean isSellingModeTime(BaseItemEntity item) {
        String registerAddress = item.getRegisters().get(0).getAddress();
        // Six addresses, 0150 to 0155, return true; any other address, including an empty one,
        // returns false.
        switch (registerAddress) {
            case "0150":
            case "0151":
            case "0152":
            case "0153":
            case "0154":
            case "0155":
                return true;
        }
        return false;
    }
}
