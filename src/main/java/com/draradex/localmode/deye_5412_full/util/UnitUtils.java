/*
 * Converts raw numeric strings into display text made of a scaled value and a unit prefix, for
 * power (input read as W), energy (input read as kWh) and W, A, V, Hz or Wh values that arrive
 * with their own unit. Each parse* pair picks a divisor and a unit from the same magnitude
 * thresholds (K, M, G), so a value and its unit agree. The convert* methods join those two
 * results, and the convertSpecial* methods pass them to formatValueWithUnit to size the integer
 * and fraction parts differently. Values are formatted through format, which truncates toward zero
 * and uses '.' as the decimal separator; percentages use their own formatter with the same two
 * rules.
 */
package com.draradex.localmode.deye_5412_full.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.draradex.localmode.deye_5412_full.bean.UnitValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Description: 单位工具类
 */
public class UnitUtils {

    /**
     * Patterns for DecimalFormat: "#0.00" always prints two decimals (1.5 gives "1.50"), while
     * "#0.##" drops trailing zeros (1.50 gives "1.5", 2.00 gives "2").
     */
    public static final String UNIT_DECIMAL_FORMAT_DEFAULT = "#0.00";//默认小数格式
    public static final String UNIT_DECIMAL_FORMAT_NO_KEEP = "#0.##";//默认小数格式，不带保留位数
    /**
     * Used with a percent formatter, so the '%' in the pattern multiplies the value by 100 before
     * up to two decimals are shown.
     */
    public static final String UNIT_DECIMAL_PERCENTAGE_DEFAULT = "#0.##%";

    /**
     * Returned in place of a value whenever the input string fails StringUtils.isNumeric.
     */
    public static final String INVALID_VALUE_STR = "--";

    /**
     * Decimal scale factors; K, M and G are the thresholds and divisors that move a value up one,
     * two or three unit prefixes.
     */
    public static final double K = 1000;
    public static final double K_10 = 10000;
    public static final double M = 1000000;
    public static final double M_100 = 100000000;
    public static final double G = 1000000000;
    public static final double T = 1000000000000.0;

    public static final double P = 1000000000000000.0;
    public static final double P_10 = 10000000000000000.0;

    private static final String UNIT_WH = "Wh";
    private static final String UNIT_KWH = "kWh";
    private static final String UNIT_MWH = "MWh";
    private static final String UNIT_GWH = "GWh";
    private static final String UNIT_TWH = "TWh";

    private static final String UNIT_W = "W";
    private static final String UNIT_KW = "kW";
    private static final String UNIT_MW = "MW";
    private static final String UNIT_GW = "GW";
    private static final String UNIT_TW = "TW";

    private static final String UNIT_A = "A";
    private static final String UNIT_KA = "kA";
    private static final String UNIT_MA = "MA";
    private static final String UNIT_GA = "GA";
    private static final String UNIT_TA = "TA";

    private static final String UNIT_V = "V";
    private static final String UNIT_KV = "kV";
    private static final String UNIT_MV = "MV";
    private static final String UNIT_GV = "GV";
    private static final String UNIT_TV = "TV";

    private static final String UNIT_HZ = "Hz";
    private static final String UNIT_KHZ = "kHz";
    private static final String UNIT_MHZ = "MHz";
    private static final String UNIT_GHZ = "GHz";
    private static final String UNIT_THZ = "THz";

    /**
     * 将电力格式化分为两部分：大部分为大字体，小部分为小字体，通过单位分割默认保留两位小数有多种输入类型，进行如下分类转化：
     * （1）x W\kW等，直接取两位小数 （2）x MW，取n位小数，之后取两位小数 （3）x GW，取n位小数，之后取两位小数
     */
    public static SpannableStringBuilder convertSpecialPower(String value) {
        return convertSpecialPower(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    /**
     * Passed to AbsoluteSizeSpan with dip set to true, so they are read as dp: the larger size is
     * for the integer part, the smaller one for the fraction and unit.
     */
    public static final int BIG_TEXT_SIZE = 16; // 单位为dp
    public static final int SMALL_TEXT_SIZE = 10; // 单位为dp

    public static SpannableStringBuilder convertSpecialPower(String decimalFormat, String value) {
        return convertSpecialPower(decimalFormat, value, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }

    /**
     * 将电力格式化分为两部分：大部分为大字体，小部分为小字体，通过单位分割默认保留两位小数有多种输入类型，进行如下分类转化：
     * （1）x W\kW等，直接取两位小数 （2）x MW，取n位小数，之后取两位小数 （3）x GW，取n位小数，之后取两位小数
     */
    public static SpannableStringBuilder convertSpecialPower(String decimalFormat, String value, int bigSize, int smallSize) {
        // A null or empty pattern falls back to two decimals; each public overload repeats this
        // check because any of them can be called directly.
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        String strValue = parseValueFromPower(decimalFormat, value);
        // The unit comes from the original value, not the scaled string, so both use the same
        // threshold: 2500 gives "2.50" and "kW", shown as a large "2" and a small ".50kW".
        String unit = parseUnitFromPower(value);
        return formatValueWithUnit(strValue, unit, bigSize, smallSize);
    }

    /**
     * 直接将值和单位组合到一起 默认保留小数 true
     *
     * @return eg: value = 500, return 500.00W value = 50000, return 50.00kW
     */
    public static String convertPower(String value) {
        return convertPower(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    /**
     * 直接将值和单位组合到一起 默认保留小数
     *
     * @return eg: value = 500, return 500.00W value = 50000, return 50.00kW
     */
    public static String convertPower(String decimalFormat, String value) {
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        String strValue = parseValueFromPower(decimalFormat, value);
        String unit = parseUnitFromPower(value);
        // Non-numeric input yields "--" plus an empty unit, so the result is just "--".
        return strValue + unit;
    }

    /**
     * 获取量值 默认保留小数
     */
    public static String parseValueFromPower(String decimalFormat, String value) {
        return parseValueFromPower(decimalFormat, value, true);
    }

    /**
     * 根据是否保留小数来获取相应的值 若超过K则按decimalFormat保留
     *
     * @param isKeepProfile 是否保留小数
     */
    public static String parseValueFromPower(String decimalFormat, String value, boolean isKeepProfile) {
        // Non-numeric input is rejected before the pattern check, so the returned "--" does not
        // depend on decimalFormat.
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        double dValue = StringUtils.getDoubleValue(value);
        // Thresholds are tested from the largest down on the absolute value, so negative power
        // scales like positive: -1500 gives "-1.50" and 1,500,000 gives "1.50".
        if (Math.abs(dValue) >= G) {
            return format(StringUtils.divide(value, G), decimalFormat);
        } else if (Math.abs(dValue) >= M) {
            return format(StringUtils.divide(value, M), decimalFormat);
        } else if (Math.abs(dValue) >= K) {
            return format(StringUtils.divide(value, K), decimalFormat);
        } else if (isKeepProfile) {
            return format(value, decimalFormat);
        } else {
            return format(value, UNIT_DECIMAL_FORMAT_NO_KEEP);
        }
    }

    /**
     * 获取单位
     */
    public static String parseUnitFromPower(String value) {
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        double dValue = StringUtils.getDoubleValue(value);
        // Must keep the same thresholds as parseValueFromPower; changing one without the other
        // makes the number and unit disagree.
        if (Math.abs(dValue) >= G) {
            return UNIT_GW;
        } else if (Math.abs(dValue) >= M) {
            return UNIT_MW;
        } else if (Math.abs(dValue) >= K) {
            return UNIT_KW;
        } else {
            return UNIT_W;
        }
    }

    /**
     * 将电力转换为千瓦
     */
    public static String convertPower2Kw(String value) {
        return convertPower2Kw(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    /**
     * 将电力转换为千瓦
     */
    public static String convertPower2Kw(String decimalFormat, String value) {
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        // Always divides by 1000 whatever the magnitude, so 2,500,000 W gives "2500.00kW" rather
        // than stepping up to MW.
        return format(StringUtils.divide(value, K), decimalFormat) + UNIT_KW;
    }

    /**
     * 获取流动的值和单位 默认保留两位小数
     *
     * @param value         输入的值，已W为单位 eg. 1500 return 1.50kW
     */
    public static String convertPower4Flow(String value) {
        return convertPower4Flow(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    /**
     * 获取流动的值和单位 默认保留两位小数
     *
     * @param decimalFormat 返回的值会保留两位小数， 如 1.50
     * @param value         输入的值，已W为单位 eg. 1500 return 1.50kW
     */
    public static String convertPower4Flow(String decimalFormat, String value) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        if (!StringUtils.isNumeric(value)) {
            // Same text as INVALID_VALUE_STR.
            return "--";
        }
        String strValue = parseValueFromPower(decimalFormat, value, true);
        String unit = parseUnitFromPower(value);
        return strValue + unit;
    }

    /**
     * 获取流动的值 默认保留两位小数
     *
     * @param value 输入的值，  eg. 1500
     */
    public static double convertPowerValue4Flow(String value) {
        return convertPowerValue4Flow(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    /**
     * 获取流动的值 默认保留两位小数
     *
     * @param decimalFormat 返回的值会保留两位小数， 如 1.50
     * @param value         输入的值，已W为单位 eg. 1500 return 1.50
     */
    public static double convertPowerValue4Flow(String decimalFormat, String value) {
        if (decimalFormat == null || decimalFormat.equals("")) {
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        if (!StringUtils.isNumeric(value)) {
            // Non-numeric input gives 0.0 rather than a marker, so callers cannot tell it from a
            // real zero.
            return 0.0;
        }
        // Returns only the scaled number without its unit, parsed back from the formatted string,
        // so truncation applies: 1567 gives 1.56.
        String strValue = parseValueFromPower(decimalFormat, value, true);
        return StringUtils.getDoubleValue(strValue, 0.0);
    }

    /**
     * 将值和单位转化为合适单位下的值,默认保留两位小数，光伏功能界面的电量单位
     */
    public static UnitValue convertValueAndUnit(String value, String unit){
        return convertValueAndUnit(value, unit,UNIT_DECIMAL_FORMAT_DEFAULT);
    }

    /**
     * 将值和单位转化为合适单位下的值,保留decimalFormat位小数，光伏功能界面的电量单位
     * @param value 原始值
     * @param unit 原始单位
     * @param decimalFormat 保留小数
     */
    public static UnitValue convertValueAndUnit(String value, String unit, String decimalFormat){
        // Non-numeric input becomes 0.0 here, so it never steps up a prefix.
        double dValue = StringUtils.getDoubleValue(value, 0.0); //将value转化为double
        // Stays empty for an unrecognised unit, which leaves both the value and the unit unchanged
        // below.
        String[] units = new String[0];
        //不同类型的电量的变换基本单位不同,需要根据原始单位判断类型
        switch (unit){
            case UNIT_W:
            case UNIT_KW:
            case UNIT_MW:
            case UNIT_GW:
            case UNIT_TW:
                units = new String[]{UNIT_W,UNIT_KW,UNIT_MW,UNIT_GW,UNIT_TW};
                break;
            case UNIT_A:
            case UNIT_KA:
            case UNIT_MA:
            case UNIT_GA:
            case UNIT_TA:
                units = new String[]{UNIT_A,UNIT_KA,UNIT_MA,UNIT_GA,UNIT_TA};
                break;
            case UNIT_V:
            case UNIT_KV:
            case UNIT_MV:
            case UNIT_GV:
            case UNIT_TV:
                units = new String[]{UNIT_V,UNIT_KV,UNIT_MV,UNIT_GV,UNIT_TV};
                break;
            case UNIT_HZ:
            case UNIT_KHZ:
            case UNIT_MHZ:
            case UNIT_GHZ:
            case UNIT_THZ:
                units = new String[]{UNIT_HZ,UNIT_KHZ,UNIT_MHZ,UNIT_GHZ,UNIT_THZ};
                break;
            case UNIT_WH:
            case UNIT_KWH:
            case UNIT_MWH:
            case UNIT_GWH:
            case UNIT_TWH:
                units = new String[]{UNIT_WH,UNIT_KWH,UNIT_MWH,UNIT_GWH,UNIT_TWH};
                break;
        }
        String newUnit = unit;
        if(units.length > 0){
            int index = 0;
            // The unit is always found, because the switch only filled units when a case matched;
            // its position becomes the starting rung.
            for(int i = 0; i < units.length; i++){
                if(units[i].equals(unit)){
                    index = i;
                    break;
                }
            }
            int baseIndex = index;
            //根据value判断当前单位下的值是否需要向更大的单位进阶
            if (Math.abs(dValue) >= G) {
                index += 3;
            } else if (Math.abs(dValue) >= M) {
                index += 2;
            } else if (Math.abs(dValue) >= K) {
                index += 1;
            }
            // Clamps to the top rung when the value is too large for the ladder: 5,000,000 GW
            // would need rung 5 but stays at rung 4, TW.
            int position = Math.min(index, units.length - 1);
            newUnit = units[position]; //获取变换后的单位
            // The value is recomputed from the original string, scaled to the chosen unit, so a
            // non-numeric value becomes 0.0.
            dValue = convertPowerValue4Flow(decimalFormat, value); //获取适合当前单位下的值
            // When clamped, convertPowerValue4Flow used too large a divisor, so the value is
            // redone with 1000 raised to the rungs actually climbed: 5,000,000 GW climbs one rung
            // and becomes 5000.00 TW instead of 5.00.
            if (position < index) {
                dValue = StringUtils.getDoubleValue(format(StringUtils.divide(value, Math.pow(K, position - baseIndex)), decimalFormat), 0.0);
            }
        }
        UnitValue unitValue = new UnitValue(dValue, newUnit);
        return unitValue;
    }

    /**
     * 获取流动的单位
     */
    public static String convertPowerValue4Unit(String value) {
        // Same result as parseUnitFromPower, which already returns "" for non-numeric input.
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        return parseUnitFromPower(value);
    }

    /**
     * 将电量值特殊格式化，继承了上述电力函数
     */
    public static SpannableStringBuilder convertSpecialEnergy(String value) {
        return convertSpecialEnergy(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    public static SpannableStringBuilder convertSpecialEnergy(String decimalFormat, String value) {
        return convertSpecialEnergy(decimalFormat, value, BIG_TEXT_SIZE, SMALL_TEXT_SIZE);
    }

    /**
     * 将电量值特殊格式化，继承了上述电力函数
     */
    public static SpannableStringBuilder convertSpecialEnergy(String decimalFormat, String value, int bigSize, int smallSize) {
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        // Same scaling as for power, but the unit ladder starts at kWh, so the input is read as
        // kWh: 500 gives "500.00kWh" and 50000 gives "50.00MWh".
        String strValue = parseValueFromEnergy(decimalFormat, value);
        String unit = parseUnitFromEnergy(value);
        return formatValueWithUnit(strValue, unit, bigSize, smallSize);
    }

    /**
     * 直接将值和单位组合到一起 默认保留小数
     *
     * @return eg: value = 500, return 500.00kWh value = 50000, return 50.00MWh
     */
    public static String convertEnergy(String value) {
        return convertEnergy(UNIT_DECIMAL_FORMAT_DEFAULT, value);
    }

    /**
     * 直接将值和单位组合到一起 默认保留小数
     *
     * @return eg: value = 500, return 500.00kWh value = 50000, return 50.00MWh
     */
    public static String convertEnergy(String decimalFormat, String value) {
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        String strValue = parseValueFromEnergy(decimalFormat, value);
        String unit = parseUnitFromEnergy(value);
        return strValue + unit;
    }

    /**
     * 获取量值 默认保留小数
     */
    public static String parseValueFromEnergy(String decimalFormat, String value) {
        return parseValueFromEnergy(decimalFormat, value, true);
    }

    /**
     * 根据是否保留小数来获取相应的值 若超过Ｋ则按decimalFormat保留
     *
     * @param isKeepProfile 是否保留小数
     */
    public static String parseValueFromEnergy(String decimalFormat, String value, boolean isKeepProfile) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        if(decimalFormat == null || decimalFormat.equals("")){
            decimalFormat = UNIT_DECIMAL_FORMAT_DEFAULT; //默认保留两位小数
        }
        double dValue = StringUtils.getDoubleValue(value);
        // Same thresholds and divisors as parseValueFromPower; only the unit chosen by
        // parseUnitFromEnergy differs.
        if (Math.abs(dValue) >= G) {
            return format(StringUtils.divide(value, G), decimalFormat);
        } else if (Math.abs(dValue) >= M) {
            return format(StringUtils.divide(value, M), decimalFormat);
        } else if (Math.abs(dValue) >= K) {
            return format(StringUtils.divide(value, K), decimalFormat);
        } else if (isKeepProfile) {
            return format(value, decimalFormat);
        } else {
            return format(value, UNIT_DECIMAL_FORMAT_NO_KEEP);
        }
    }

    /**
     * 获取单位
     */
    public static String parseUnitFromEnergy(String value) {
        if (!StringUtils.isNumeric(value)) {
            return "";
        }
        double dValue = StringUtils.getDoubleValue(value);
        // Each threshold maps to the prefix three steps above kWh for the same divisor, e.g.
        // 2,000,000 gives GWh to match the value "2.00".
        if (Math.abs(dValue) >= G) {
            return UNIT_TWH;
        } else if (Math.abs(dValue) >= M) {
            return UNIT_GWH;
        } else if (Math.abs(dValue) >= K) {
            return UNIT_MWH;
        } else {
            return UNIT_KWH;
        }
    }

    /**
     * 格式化数字
     * 向下舍入
     */
    public static String format(double value, String pattern) {
        // Truncates toward zero instead of rounding, so 1.239 with "#0.00" gives "1.23" and -1.239
        // gives "-1.23".
        DecimalFormat df = new DecimalFormat(pattern);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The separator is forced to '.' so output does not become "1,23" under locales that use a
        // comma.
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(value);
    }

    /**
     * 格式化数字
     * 向下舍入
     */
    public static String format(float value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(value);
    }

    /**
     * 格式化数字
     * 向下舍入
     */
    public static String format(BigDecimal value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(value);
    }

    /**
     * 格式化数字
     * 向下舍入
     */
    public static String format(String value, String pattern) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        // Parsing the string as a BigDecimal keeps its decimal digits exactly, so truncation works
        // on the written value rather than on its nearest double.
        return format(new BigDecimal(value), pattern);
    }

    /**
     * 将百分比小数转化为百分数
     * <p>
     * eg: 0.25 return 25%
     */
    public static String formatPercentStr(BigDecimal value) {
        return formatPercentStr(value, UNIT_DECIMAL_PERCENTAGE_DEFAULT);
    }

    /**
     * 将百分比小数转化为百分数
     * <p>
     * eg: 0.25 return 25%
     */
    public static String formatPercentStr(BigDecimal value, String pattern) {
        // A null or empty pattern falls back to the default.
        String format = TextUtils.isEmpty(pattern) ? UNIT_DECIMAL_PERCENTAGE_DEFAULT : pattern;
        DecimalFormat percentInstance = (DecimalFormat) NumberFormat.getPercentInstance();

        //设置小数分割符为 .
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Set before applyPattern so the separator stays '.' whatever the default locale.
        symbols.setDecimalSeparator('.');
        percentInstance.setDecimalFormatSymbols(symbols);

        // The pattern contains '%', so the formatter multiplies by 100: 0.2567 gives "25.67%" and
        // 0.25 gives "25%".
        percentInstance.applyPattern(format);
        percentInstance.setGroupingUsed(false);

        // Truncates like format does: 0.12349 gives "12.34%".
        percentInstance.setRoundingMode(RoundingMode.DOWN);

        return percentInstance.format(value);
    }

    /**
     * 将百分比小数转化为百分数
     * <p>
     * eg: 0.25 return 25%
     */
    public static String formatPercentStr(String value) {
        if (!StringUtils.isNumeric(value)) {
            return INVALID_VALUE_STR;
        }
        return formatPercentStr(new BigDecimal(value));
    }

    public static SpannableStringBuilder formatValueWithUnit(String value, String unit, int bigSize, int smallSize) {
        // A null value is shown as "--"; a null unit is treated as empty.
        if (null == value) {
            value = INVALID_VALUE_STR;
        }
        String newValue = value + (null == unit ? "" : unit);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(newValue);

        /**
         * 判断是否包含小数,以区分数值
         */
        int length = value.length();
        // The large span ends at the first '.', so "12.34kW" shows "12" large and ".34kW" small;
        // without a '.', as in "--" or "500W", the whole value is large and only the unit is
        // small.
        if (value.contains(".")) {
            length = value.indexOf(".");
        }
        // indexOf is only used when a '.' is present, so length is never negative here.
        if (length >= 0) {
            builder.setSpan(new AbsoluteSizeSpan(bigSize, true), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(smallSize, true), length, newValue.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }


}
