/*
 * Shows and writes a time of day stored as the decimal number HHMM in one register. For example,
 * 1330 reads as "13:30", and a picked time becomes its HHMM number converted to hex. A static
 * helper tests whether an item's first register address is one of six selling-mode time addresses.
 */
package com.draradex.localmode.deye_5412_full.bean.item;

import com.draradex.localmode.deye_5412_full.util.HexConversionUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 售电模式的时间
 * 24小时制，以:隔开
 */
public class SellingModeTimeItem extends BaseItemEntity implements Serializable {

    @Override
    protected void parsingTimeValues() {
        String allRegisterValues = getAllRegisterValues();
        int decValue = HexConversionUtils.hexToDec_U16(allRegisterValues);

        String value = String.valueOf(decValue);
        StringBuilder stringBuilder = new StringBuilder(value);
        // Pads to four digits so the colon always lands after the hour: 5 becomes "0005" and shows
        // "00:05". A value above 9999 gets no padding, and the colon still goes after two digits.
        int length = 4 - value.length();
        for (int i = 0; i < length; i++) {
            stringBuilder.insert(0, "0");
        }
        stringBuilder.insert(2, ":");

        getViewValues().add(stringBuilder.toString());
    }

    @Override
    public String getHexFromTimeValue(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        String hours = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hours = "0" + hours;
        }

        int minute = calendar.get(Calendar.MINUTE);
        String minutes = String.valueOf(minute);
        // Minute padding is what matters here: 9 and 5 would otherwise parse to 95 instead of 905.
        // The hour's leading zero is simply dropped by parseInt.
        if (minute < 10) {
            minutes = "0" + minutes;
        }

        return HexConversionUtils.decToHex_U16(Integer.parseInt(hours + minutes));
    }

    public static boolean isSellingModeTime(BaseItemEntity itemEntity) {
        // Matches exact strings against six consecutive addresses. Any other text, including the
        // same number without leading zeros, returns false.
        switch (itemEntity.getRegisters().get(0).getAddress()){
            case "0094":
            case "0095":
            case "0096":
            case "0097":
            case "0098":
            case "0099":
                return true;
            default:
                return false;
        }
    }
}
