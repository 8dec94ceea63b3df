/*
 * Turns raw numeric strings into display text with a metric prefix. The magnitude is compared
 * against 1e9, 1e6 and 1e3, and the value is divided by the first threshold it reaches. The result
 * is formatted with a DecimalFormat pattern that truncates toward zero, and a unit label is picked
 * by the same thresholds. Power gets W/kW/MW/GW, energy gets kWh/MWh/GWh/TWh, and
 * convertValueAndUnit rescales a value that already carries a unit along a five-step ladder. The
 * Special variants hand the number and unit to formatValueWithUnit, which draws the integer part
 * larger than the decimals and unit. Input that fails StringUtils.isNumeric becomes "--" or an
 * empty unit.
 */
package com.draradex.localmode.dy_5407_full.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.draradex.localmode.dy_5407_full.bean.UnitValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class UnitUtils {
    /**
     * Default sizes for the number and the unit in the Special methods; formatValueWithUnit hands
     * them to AbsoluteSizeSpan with its dip flag set, so they are dp values.
     */
    public static final int BIG_TEXT_SIZE = 16;
    public static final int SMALL_TEXT_SIZE = 10;

    /**
     * Placeholder returned instead of a number whenever input fails StringUtils.isNumeric, and
     * used by formatValueWithUnit when the number is null.
     */
    public static final String INVALID_VALUE_STR = "--";

    /**
     * Powers of ten used both as prefix thresholds and as divisors; each ladder step is a factor
     * of K = 1000.
     */
    public static final double K = 1E3;
    public static final double K_10=1E4;
    public static final double M = 1E6;
    public static final double M_100 = 1E8;
    public static final double G = 1E9;
    public static final double T = 1E12;
    public static final double P = 1E15;
    public static final double P_10=1E16;

    // 默认小数位数
    public static final String UNIT_DECIMAL_FORMAT_DEFAULT = "#0.00";
    /**
     * The % suffix makes DecimalFormat multiply by 100 before printing, so 0.5 shows as "50%".
     */
    public static final String UNIT_DECIMAL_PERCENTAGE_DEFAULT = "#0.##%";

    // 不保留小数位数
    public static final String UNIT_DECIMAL_FORMAT_NO_KEEP = "#0.##";


    /**
     * 特殊处理功率，首位字体大，单位字体小
     *
     * @param value input
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder convertSpecialPower(String value) {
        return convertSpecialPower(UNIT_DECIMAL_FORMAT_DEFAULT, value, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }

    public static SpannableStringBuilder convertSpecialPower(String keepDecimals, String value) {
        return convertSpecialPower(keepDecimals, value, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }

    /**
     * Number and unit are derived separately from the same raw string, so both must apply the same
     * thresholds; "1500" gives "1.50" and "kW", with "1" at the large size and ".50kW" at the
     * small size.
     */
    public static SpannableStringBuilder convertSpecialPower(String keepDecimals, String value, int valueTextSize, int unitTextSize) {
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        String num = parseValueFromPower(keepDecimals, value);
        String unit = parseUnitFromPower(value);
        return formatValueWithUnit(num, unit, valueTextSize, unitTextSize);
    }

    public static String convertPower(String value) {
        return convertPower(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    public static String convertPower(String keepDecimals, String value) {
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        // For non-numeric input the unit part is empty, so the whole result is just "--".
        return parseValueFromPower(keepDecimals, value) + parseUnitFromPower(value);
    }

    public static String parseValueFromPower(String keepDecimals, String value) {
        return parseValueFromPower(keepDecimals, value, true);
    }

    /**
     * Thresholds are tested from the largest down, so 2.5e9 is divided by G rather than by K.
     * Negative values compare by absolute value and keep their sign. Example: "1234567" is at
     * least M, so it is divided by M to 1.234567 and truncated to "1.23".
     */
    public static String parseValueFromPower(String keepDecimals, String value, boolean isShowDecimals) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        double input = StringUtils.getDoubleValue(value);
        if (Math.abs(input) >= G) {
            input = StringUtils.divide(value, G);
            return format(input, keepDecimals);
        } else if (Math.abs(input) >= M) {
            input = StringUtils.divide(value, M);
            return format(input, keepDecimals);
        } else if (Math.abs(input) >= K) {
            input = StringUtils.divide(value, K);
            return format(input, keepDecimals);
        }
        // Below 1000 nothing is scaled and the original string is formatted through BigDecimal;
        // with isShowDecimals false, "#0.##" drops trailing zeros, so "12" prints "12" instead of
        // "12.00".
        if (isShowDecimals && keepDecimals != null) {
            return format(value, keepDecimals);
        } else {
            return format(value, UNIT_DECIMAL_FORMAT_NO_KEEP);
        }

    }

    /**
     * Must keep the same thresholds as parseValueFromPower so that the label matches the divisor
     * used there.
     */
    public static String parseUnitFromPower(String value) {
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        String unit;
        double input = StringUtils.getDoubleValue(value);
        if (Math.abs(input) >= G) {
            unit = "GW";
        } else if (Math.abs(input) >= M) {
            unit = "MW";
        } else if (Math.abs(input) >= K) {
            unit = "kW";
        } else {
            unit = "W";
        }
        return unit;
    }

    public static String convertPower2Kw(String value) {
        String keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        return convertPower2Kw(keepDecimals, value);
    }

    /**
     * Always divides by 1000 and labels kW whatever the size: "500" gives "0.50kW" and "2000000"
     * gives "2000.00kW".
     */
    public static String convertPower2Kw(String keepDecimals, String value) {
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        double input = StringUtils.divide(value, K);
        return format(input, keepDecimals) + "kW";
    }

    public static String convertPower4Flow(String value) {
        return convertPower4Flow(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    public static String convertPower4Flow(String keepDecimals, String value){
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        String powerValue = parseValueFromPower(keepDecimals, value);
        String unit = parseUnitFromPower(value);
        return powerValue + unit;
    }

    public static double convertPowerValue4Flow(String value) {
        String keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        return convertPowerValue4Flow(keepDecimals, value);
    }

    /**
     * Parses the truncated text back into a double, so only the pattern's decimals survive:
     * "1234567" gives 1.23. Non-numeric input gives 0.
     */
    public static double convertPowerValue4Flow(String keepDecimals, String value) {
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        if (!StringUtils.isNumeric(value)) {
            return 0;
        }
        String powerValue = parseValueFromPower(keepDecimals, value);
        return StringUtils.getDoubleValue(powerValue, 0D);
    }

    public static UnitValue convertValueAndUnit(String value, String unit) {
        String keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        return convertValueAndUnit(value, unit, keepDecimals);
    }

    /**
     * The unit chooses a five-step ladder and a starting position in it, and the value's magnitude
     * moves that many further steps up. Example: "2500000" with "kW" starts at index 1, reaches M,
     * moves to index 3 and yields 2.5 "GW". Units outside the five families come back unchanged
     * with the value parsed as is, or 0 if it cannot be parsed. A null unit makes the String
     * switch throw NullPointerException.
     */
    public static UnitValue convertValueAndUnit(String value, String unit, String keepDecimals) {
        double valueDouble = StringUtils.getDoubleValue(value, 0);
        String[] units;
        switch (unit) {
            case "V":
            case "kV":
            case "MV":
            case "GV":
            case "TV":
                units = new String[]{"V", "kV", "MV", "GV", "TV"};
                break;
            case "W":
            case "kW":
            case "MW":
            case "GW":
            case "TW":
                units = new String[]{"W", "kW", "MW", "GW", "TW"};
                break;
            case "A":
            case "kA":
            case "MA":
            case "GA":
            case "TA":
                units = new String[]{"A", "kA", "MA", "GA", "TA"};
                break;
            case "Hz":
            case "kHz":
            case "MHz":
            case "GHz":
            case "THz":
                units = new String[]{"Hz", "kHz", "MHz", "GHz", "THz"};
                break;
            case "Wh":
            case "kWh":
            case "MWh":
            case "GWh":
            case "TWh":
                units = new String[]{"Wh", "kWh", "MWh", "GWh", "TWh"};
                break;
            default:
                units = new String[]{};
                break;
        }
        String newUnit = unit;
        if (units.length > 0) {
            int baseIndex = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i].equals(unit)) {
                    baseIndex = i;
                    break;
                }
            }
            int index;
            if (Math.abs(valueDouble) >= G) {
                index = baseIndex + 3;
            } else if (Math.abs(valueDouble) >= M) {
                index = baseIndex + 2;
            } else if (Math.abs(valueDouble) >= K) {
                index = baseIndex + 1;
            } else {
                index = baseIndex;
            }
            int uncappedIndex = index;
            // The cap keeps the index inside the five-entry array; without it a large value on a
            // high base unit would index past the last entry and throw.
            index = Math.min(index, units.length - 1);
            newUnit = units[index];
            // Scaling reuses the power ladder, which divides by the same G, M or K that picked the
            // index above. When the index was capped, it divides by K once per step actually moved.
            valueDouble = convertPowerValue4Flow(keepDecimals, value);
            if (index < uncappedIndex) {
                String pattern = (keepDecimals == null || keepDecimals.equals("")) ? UNIT_DECIMAL_FORMAT_DEFAULT : keepDecimals;
                // Example: "5000000000" with "GW" starts at index 3 and would move to 6, is capped
                // at 4 ("TW"), and so is divided by K only once, giving 5000000.0.
                double scaled = StringUtils.divide(value, Math.pow(K, index - baseIndex));
                // Formatting before parsing truncates the capped result to the same number of
                // decimals as the uncapped path.
                valueDouble = StringUtils.getDoubleValue(format(scaled, pattern), 0D);
            }
        }
        return new UnitValue(valueDouble, newUnit);
    }

    public static String convertPowerValue4Unit(String value) {
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        return parseUnitFromPower(value);
    }

    /**
     * 特殊处理能量，首位字体大，单位字体小
     *
     * @param value input
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder convertSpecialEnergy(String value) {
        return convertSpecialEnergy(UNIT_DECIMAL_FORMAT_DEFAULT, value, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }

    public static SpannableStringBuilder convertSpecialEnergy(String keepDecimals, String value) {
        return convertSpecialEnergy(keepDecimals, value, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }

    /**
     * Same flow as convertSpecialPower, using the energy number and energy unit.
     */
    public static SpannableStringBuilder convertSpecialEnergy(String keepDecimals, String value, int valueTextSize, int unitTextSize) {
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        String num = parseValueFromEnergy(keepDecimals, value);
        String unit = parseUnitFromEnergy(value);
        return formatValueWithUnit(num, unit, valueTextSize, unitTextSize);
    }

    public static String convertEnergy(String value) {
        return convertEnergy(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    public static String convertEnergy(String keepDecimals, String value) {
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        return parseValueFromEnergy(keepDecimals, value) + parseUnitFromEnergy(value);
    }

    public static String parseValueFromEnergy(String keepDecimals, String value) {
        return parseValueFromEnergy(keepDecimals, value, true);
    }

    /**
     * Thresholds and divisors match parseValueFromPower exactly; only the unit labels chosen
     * elsewhere differ.
     */
    public static String parseValueFromEnergy(String keepDecimals, String value, boolean isShowDecimals) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        if (keepDecimals == null || keepDecimals.equals("")) {
            keepDecimals = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        double input = StringUtils.getDoubleValue(value);
        if (Math.abs(input) >= G) {
            input = StringUtils.divide(value, G);
            return format(input, keepDecimals);
        } else if (Math.abs(input) >= M) {
            input = StringUtils.divide(value, M);
            return format(input, keepDecimals);
        } else if (Math.abs(input) >= K) {
            input = StringUtils.divide(value, K);
            return format(input, keepDecimals);
        }
        if (keepDecimals != null && isShowDecimals) {
            return format(value, keepDecimals);
        }
        return format(value, UNIT_DECIMAL_FORMAT_NO_KEEP);
    }

    /**
     * Labels sit one prefix above the divisor used for the number: "1500" is divided by K to
     * "1.50" and labelled "MWh", and values under 1000 stay "kWh".
     */
    public static String parseUnitFromEnergy(String value) {
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        String unit;
        double input = StringUtils.getDoubleValue(value);
        if (Math.abs(input) >= G) {
            unit = "TWh";
        } else if (Math.abs(input) >= M) {
            unit = "GWh";
        } else if (Math.abs(input) >= K) {
            unit = "MWh";
        } else {
            unit = "kWh";
        }
        return unit;
    }

    /**
     * All four format overloads share this setup. The decimal separator is forced to '.' whatever
     * the default locale uses, and RoundingMode.DOWN truncates toward zero, so 1.239 prints "1.23"
     * and -1.239 prints "-1.23".
     */
    public static String format(double value, String format) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    /**
     * The float is widened to double, so its binary value is what gets truncated: 2.3f is stored
     * as 2.2999999..., which prints "2.29" with "#0.00".
     */
    public static String format(float value, String format) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    public static String format(BigDecimal value, String format) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    /**
     * Building a BigDecimal from the string formats the exact decimal digits that were typed, not
     * a binary approximation of them.
     */
    public static String format(String value, String format) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        return format(new BigDecimal(value), format);
    }

    /**
     * Starts from the locale's percent instance, but applyPattern replaces its pattern. 0.123456
     * truncates to "12.34%", and 123.45 prints "12345%" with no separator.
     */
    public static String formatPercentStr(BigDecimal value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getPercentInstance();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        decimalFormat.applyPattern("#0.##%");      // 最多保留两位小数
        decimalFormat.setGroupingUsed(false);      // 取消百分比的分组逗号
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    public static String formatPercentStr(String value) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        return formatPercentStr(new BigDecimal(value));
    }

    /**
     * The split point is the first '.': for "1.50" plus "kW", characters 0–1 get valueTextSize and
     * 1–6 get unitTextSize, so the decimals share the unit's size. With no dot the whole number is
     * large and only the unit is small. A null num becomes "--" and a null unit becomes empty.
     */
    public static SpannableStringBuilder formatValueWithUnit(String num, String unit, int valueTextSize, int unitTextSize) {
        num = num != null ? num : INVALID_VALUE_STR;
        unit = unit != null ? unit : "";
        String content = num + unit;

        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(content);

        int numEnd = num.length();
        if (num.contains(".")) {
            numEnd = num.indexOf(".");
        }
        if (numEnd >= 0) {
            result.setSpan(new AbsoluteSizeSpan(valueTextSize, true), 0, numEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(unitTextSize, true), numEnd, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return result;
    }
}
