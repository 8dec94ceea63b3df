/*
 * Turns raw numeric strings into display text by scaling them by powers of a thousand and choosing
 * a matching unit label. Power readings are treated as watts and energy readings as
 * kilowatt-hours. For each kind, the value parser and the unit parser use the same magnitude
 * thresholds, so the number and label they return for one input agree. Every formatter forces '.'
 * as the decimal separator and truncates toward zero instead of rounding. The Special variants
 * pass the scaled number and unit to formatValueWithUnit, which draws the integer part larger than
 * the decimals and unit; non-numeric input becomes "--".
 */
package com.draradex.localmode.deye_5417_full.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.draradex.localmode.deye_5417_full.bean.UnitValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class UnitUtils {
    /**
     * Decimal scale factors; G, M and K are the magnitude thresholds and divisors that choose the
     * unit in the methods below.
     */
    public static final double T = 1_000_000_000_000.0;
    public static final double G = 1_000_000_000.0;
    public static final double M = 1_000_000.0;
    public static final double K = 1_000.0;
    public static final double K_10 = 10_000.0;
    public static final double M_100 = 100_000_000.0;
    public static final double P = 1_000_000_000_000_000.0;
    public static final double P_10 = 10_000_000_000_000_000.0;
    /**
     * DecimalFormat patterns: '0' forces a digit and '#' drops it when zero, so "#0.00" turns 5
     * into "5.00" while "#0.##" turns it into "5"; the trailing '%' in the percentage pattern
     * multiplies by 100.
     */
    public static final String UNIT_DECIMAL_PERCENTAGE_DEFAULT = "#0.##%";
    public static final String UNIT_DECIMAL_FORMAT_DEFAULT = "#0.00";
    public static final String UNIT_DECIMAL_FORMAT_NO_KEEP = "#0.##";
    /**
     * Text sizes in dp: the first is for the integer part of the rich-text output, the second for
     * the decimals plus unit.
     */
    public static final int BIG_TEXT_SIZE = 16;
    public static final int SMALL_TEXT_SIZE = 10;
    /**
     * Placeholder returned wherever the input is not numeric.
     */
    public static final String INVALID_VALUE_STR = "--";

    /**
     * 功率转换为带单位的富文本，整数部分大字号，小数及单位小字号
     */
    public static SpannableStringBuilder convertSpecialPower(String power) {
        return convertSpecialPower(UNIT_DECIMAL_FORMAT_DEFAULT, power, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }
    public static SpannableStringBuilder convertSpecialPower(String decimalFormat, String power) {
        return convertSpecialPower(decimalFormat, power, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }
    public static SpannableStringBuilder convertSpecialPower(String decimalFormat, String power, int valueTextSize, int unitTextSize) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        String value = parseValueFromPower(decimalFormat, power);
        String unit = parseUnitFromPower(power);
        return formatValueWithUnit(value, unit, valueTextSize, unitTextSize);
    }
    public static String convertPower(String power) {
        return convertPower(UNIT_DECIMAL_FORMAT_DEFAULT, power);
    }
    public static String convertPower(String decimalFormat, String power) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        String value = parseValueFromPower(decimalFormat, power);
        String unit = parseUnitFromPower(power);
        // Example: "1234567" gives "1.23" and "MW", so the result is "1.23MW"; non-numeric input
        // gives "--" followed by an empty unit.
        return value + unit;
    }
    public static String parseValueFromPower(String decimalFormat, String power) {
        return parseValueFromPower(decimalFormat, power, true);
    }
    /**
     * Thresholds are checked in descending order, so the largest one the absolute value reaches
     * wins; using the absolute value lets negatives scale too, e.g. "-2500" becomes "-2.50" (kW).
     * The string is divided first and then formatted, which truncates rather than rounds: "1239"
     * gives "1.23".
     */
    public static String parseValueFromPower(String decimalFormat, String power, boolean isShowDecimal) {
        if (!StringUtils.isNumeric(power)) {
            return INVALID_VALUE_STR;
        }

        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        double powerValue = StringUtils.getDoubleValue(power);
        if (Math.abs(powerValue) >= G) {
            power = StringUtils.divide(power, G);
            return format(power, decimalFormat);
        } else if (Math.abs(powerValue) >= M) {
            power = StringUtils.divide(power, M);
            return format(power, decimalFormat);
        } else if (Math.abs(powerValue) >= K) {
            power = StringUtils.divide(power, K);
            return format(power, decimalFormat);
        } else {
            // isShowDecimal only matters below 1000: when false, "500" prints as "500" instead of
            // "500.00", while scaled values always use the given pattern.
            if (isShowDecimal) {
                return format(power, decimalFormat);
            } else {
                return format(power, UNIT_DECIMAL_FORMAT_NO_KEEP);
            }
        }
    }
    /**
     * Labels must follow the same thresholds as parseValueFromPower, because callers join the two
     * results.
     */
    public static String parseUnitFromPower(String power) {
        if (!StringUtils.isNumeric(power)) {
            return "";
        }
        double powerValue = StringUtils.getDoubleValue(power);
        if (Math.abs(powerValue) >= G) {
            return "GW";
        } else if (Math.abs(powerValue) >= M) {
            return "MW";
        } else if (Math.abs(powerValue) >= K) {
            return "kW";
        } else  {
            return "W";
        }
    }
    public static String convertPower2Kw(String power) {
        return convertPower2Kw(UNIT_DECIMAL_FORMAT_DEFAULT, power);
    }
    /**
     * Unlike convertPower, this always divides by 1000 whatever the magnitude: "500" gives
     * "0.50kW" and "2500000" gives "2500.00kW".
     */
    public static String convertPower2Kw(String decimalFormat, String power) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        if (!StringUtils.isNumeric(power)) {
            return "--";
        }
        power = StringUtils.divide(power, K);
        return format(power, decimalFormat) + "kW";
    }
    public static String convertPower4Flow(String power) {
        return convertPower4Flow(UNIT_DECIMAL_FORMAT_DEFAULT, power);
    }
    public static String convertPower4Flow(String decimalFormat, String power) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        if (!StringUtils.isNumeric(power)) {
            return "--";
        }
        return parseValueFromPower(decimalFormat, power, true) + parseUnitFromPower(power);
    }
    public static double convertPowerValue4Flow(String power) {
        return convertPowerValue4Flow(UNIT_DECIMAL_FORMAT_DEFAULT, power);
    }
    /**
     * Returns only the scaled number, parsed back from the formatted string, so it is already
     * truncated to the pattern: "1500" gives 1.5, and the matching unit comes from
     * parseUnitFromPower. Non-numeric input gives 0.
     */
    public static double convertPowerValue4Flow(String decimalFormat, String power) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        if (!StringUtils.isNumeric(power)) {
            return 0d;
        }
        return StringUtils.getDoubleValue(parseValueFromPower(decimalFormat, power, true), 0d);
    }
    public static UnitValue convertValueAndUnit(String value, String unit) {
        return convertValueAndUnit(value, unit, UNIT_DECIMAL_FORMAT_DEFAULT);
    }
    /**
     * Rescales a value already given in one unit of a five-step family (W, Wh, Hz, V or A, each
     * with k, M, G and T prefixes) by as many thousands as its magnitude allows, and returns the
     * number with its new unit. The unit must be non-null, since a switch on a String dereferences
     * it. Units outside these families come back unchanged with the plain parsed number.
     */
    public static UnitValue convertValueAndUnit(String value, String unit, String decimalFormat) {
        double doubleValue = StringUtils.getDoubleValue(value, 0d);
        String[] unitList = null;
        switch (unit) {
            case "W":
            case "kW":
            case "MW":
            case "GW":
            case "TW":
                unitList = new String[]{"W", "kW", "MW", "GW", "TW"};
                break;
            case "Wh":
            case "kWh":
            case "MWh":
            case "GWh":
            case "TWh":
                unitList = new String[]{"Wh", "kWh", "MWh", "GWh", "TWh"};
                break;
            case "Hz":
            case "kHz":
            case "MHz":
            case "GHz":
            case "THz":
                unitList = new String[]{"Hz", "kHz", "MHz", "GHz", "THz"};
                break;
            case "V":
            case "kV":
            case "MV":
            case "GV":
            case "TV":
                unitList = new String[]{"V", "kV", "MV", "GV", "TV"};
                break;
            case "A":
            case "kA":
            case "MA":
            case "GA":
            case "TA":
                unitList = new String[]{"A", "kA", "MA", "GA", "TA"};
                break;
            default:
                unitList = new String[0];
                break;
        }
        String rightUnit = unit;
        if (unitList.length > 0) {
            // index is the position of the given unit; the switch only builds a list that contains
            // it, so the loop always finds a match.
            int index = 0;
            for (int i = 0; i < unitList.length; i++) {
                if (unitList[i].equals(unit)) {
                    index = i;
                    break;
                }
            }

            // tempIndex is how many steps of 1000 the magnitude allows; steps that would go past
            // the end of the list are clamped at the T unit.
            int tempIndex = 0;
            if (Math.abs(doubleValue) >= G) {
                tempIndex = 3;
            } else if (Math.abs(doubleValue) >= M) {
                tempIndex = 2;
            } else if (Math.abs(doubleValue) >= K) {
                tempIndex = 1;
            } else {
                tempIndex = 0;
            }

            int baseIndex = index;
            index += tempIndex;

            if (index >= unitList.length) {
                index = unitList.length - 1;
            }
            rightUnit = unitList[index];
            // When nothing was clamped, convertPowerValue4Flow divides by the same power of 1000
            // the step count implies: "2500000" kW moves two steps to GW and becomes 2.5. When
            // clamped, only the steps actually taken are divided out: "3000000" GW can move one
            // step, so it becomes 3000 TW.
            if (index - baseIndex == tempIndex) {
                doubleValue = UnitUtils.convertPowerValue4Flow(decimalFormat, value);
            } else {
                String pattern = TextUtils.isEmpty(decimalFormat) ? UNIT_DECIMAL_FORMAT_DEFAULT : decimalFormat;
                doubleValue = StringUtils.getDoubleValue(format(StringUtils.divide(value, Math.pow(K, index - baseIndex)), pattern), 0d);
            }
        }
        UnitValue unitValue = new UnitValue(doubleValue, rightUnit);
        return unitValue;
    }

    /**
     * 将功率换算成单位，仅仅显示单位
     */
    public static String convertPowerValue4Unit(String power) {
        if (!StringUtils.isNumeric(power)) {
            return "";
        }
        return parseUnitFromPower(power);
    }

    /**
     * 电量转换为带单位的富文本，整数部分大字号，小数及单位小字号
     */
    public static SpannableStringBuilder convertSpecialEnergy(String energy) {
        return convertSpecialEnergy(UNIT_DECIMAL_FORMAT_DEFAULT, energy, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }
    public static SpannableStringBuilder convertSpecialEnergy(String decimalFormat, String energy) {
        return convertSpecialEnergy(decimalFormat, energy, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }
    public static SpannableStringBuilder convertSpecialEnergy(String decimalFormat, String energy, int valueTextSize, int unitTextSize) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        String value = parseValueFromEnergy(decimalFormat, energy);
        String unit = parseUnitFromEnergy(energy);
        return formatValueWithUnit(value, unit, valueTextSize, unitTextSize);
    }
    public static String convertEnergy(String energy) {
        return convertEnergy(UNIT_DECIMAL_FORMAT_DEFAULT, energy);
    }
    public static String convertEnergy(String decimalFormat, String energy) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        String value = parseValueFromEnergy(decimalFormat, energy);
        String unit = parseUnitFromEnergy(energy);
        return value + unit;
    }
    public static String parseValueFromEnergy(String decimalFormat, String energy) {
        return parseValueFromEnergy(decimalFormat, energy, true);
    }
    /**
     * Uses the same thresholds as parseValueFromPower; the input is read in kWh, so 2500 scales to
     * "2.50" and parseUnitFromEnergy labels it MWh.
     */
    public static String parseValueFromEnergy(String decimalFormat, String energy, boolean isShowDecimal) {
        if (!StringUtils.isNumeric(energy)) {
            return INVALID_VALUE_STR;
        }
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT;
        }
        double powerValue = StringUtils.getDoubleValue(energy);
        if (Math.abs(powerValue) >= G) {
            energy = StringUtils.divide(energy, G);
            return format(energy, decimalFormat);
        } else if (Math.abs(powerValue) >= M) {
            energy = StringUtils.divide(energy, M);
            return format(energy, decimalFormat);
        } else if (Math.abs(powerValue) >= K) {
            energy = StringUtils.divide(energy, K);
            return format(energy, decimalFormat);
        } else {
            if (isShowDecimal) {
                return format(energy, decimalFormat);
            } else {
                return format(energy, UNIT_DECIMAL_FORMAT_NO_KEEP);
            }
        }
    }
    /**
     * Labels sit one prefix above the power labels because the input is in kWh: below 1000 it
     * stays kWh, and a value of at least a billion is labelled TWh.
     */
    public static String parseUnitFromEnergy(String energy) {
        if (!StringUtils.isNumeric(energy)) {
            return "";
        }
        double powerValue = StringUtils.getDoubleValue(energy);
        if (Math.abs(powerValue) >= G) {
            return "TWh";
        } else if (Math.abs(powerValue) >= M) {
            return "GWh";
        } else if (Math.abs(powerValue) >= K) {
            return "MWh";
        } else  {
            return "kWh";
        }
    }
    /**
     * RoundingMode.DOWN truncates toward zero, so 1.239 and -1.239 give "1.23" and "-1.23" with
     * "#0.00". The separator is forced to '.', so the output is the same in every locale and
     * formatValueWithUnit can find the point.
     */
    public static String format(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setRoundingMode(RoundingMode.DOWN);
        String tempParam = df.format(value);
        return tempParam;
    }
    public static String format(float value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setRoundingMode(RoundingMode.DOWN);
        String tempParam = df.format(value);
        return tempParam;
    }
    public static String format(BigDecimal value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setRoundingMode(RoundingMode.DOWN);
        String tempParam = df.format(value);
        return tempParam;
    }
    /**
     * Going through BigDecimal formats the string's own decimal digits, so truncation works on the
     * exact written value rather than on a binary double approximation.
     */
    public static String format(String value, String pattern) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        return format(new BigDecimal(value), pattern);
    }
    public static String formatPercentStr(BigDecimal value) {
        return formatPercentStr(value, UNIT_DECIMAL_PERCENTAGE_DEFAULT);
    }
    /**
     * The pattern's '%' suffix multiplies by 100 and DOWN truncates, so 0.12345 gives "12.34%".
     * Grouping is switched off, so large ratios print without separators.
     */
    public static String formatPercentStr(BigDecimal value, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = UNIT_DECIMAL_PERCENTAGE_DEFAULT;
        }
        DecimalFormat percentFormat = (DecimalFormat) NumberFormat.getPercentInstance();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        percentFormat.setDecimalFormatSymbols(dfs);
        percentFormat.applyPattern(pattern);
        percentFormat.setGroupingUsed(false);
        percentFormat.setRoundingMode(RoundingMode.DOWN);
        return percentFormat.format(value);
    }
    public static String formatPercentStr(String value) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        return formatPercentStr(new BigDecimal(value));
    }

    /**
     * Everything before the first '.' gets valueTextSize, and the rest, including the unit, gets
     * unitTextSize, both in dp. For example, "12.34" with "kW" makes "12" large and ".34kW" small.
     * With no point, as in "512" plus "W", only the unit is small. A null value shows "--".
     */
    public static SpannableStringBuilder formatValueWithUnit(String value, String unit, int valueTextSize, int unitTextSize) {
        if (value == null) {
            value = INVALID_VALUE_STR;
        }

        if (unit == null) {
            unit = "";
        }

        String allTxt = value + unit;

        SpannableStringBuilder unitSpanBuilder = new SpannableStringBuilder();
        unitSpanBuilder.append(allTxt);
        int decimalPoint_index = value.length();
        if (value.contains(".")) {
            decimalPoint_index = value.indexOf(".");
        }
        if (decimalPoint_index >= 0) {
            unitSpanBuilder.setSpan(new AbsoluteSizeSpan(valueTextSize, true),0, decimalPoint_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            unitSpanBuilder.setSpan(new AbsoluteSizeSpan(unitTextSize, true),decimalPoint_index, allTxt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return unitSpanBuilder;
    }

}
