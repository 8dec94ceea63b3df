package com.draradex.localmode

import com.draradex.localmodelibrary2.bean.item.Item
import com.draradex.localmodelibrary2.util.HexConversionUtil
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The AC power ratio the 5407 overview reads from its "AC Power Ratio" register: at 10 the AC power
 * registers count in tens of watts, so their values are multiplied by ten. Reset to 1 when the
 * overview opens.
 */
object RatioManager {
    private const val TEN = 10

    /** The AC power registers: generator, grid, load and UPS load powers. */
    private val AC_POWER_ADDRESSES = 166..178

    private var radio = 1

    fun setRadio(radio: Int) {
        this.radio = radio
    }

    fun shouldMultiplyByTen(registerAddress: Int): Boolean =
        radio == TEN && registerAddress in AC_POWER_ADDRESSES

    /** The item's value (signed for parser rule 2 and 4) times its ratio times ten. */
    fun getMultiplyByTen(hex: String, item: Item): String {
        val valueInfo = item.valueInfo
        val value: Long = when (valueInfo.parserRule) {
            2 -> HexConversionUtil.hexToDec_I16(hex).toLong()
            3 -> HexConversionUtil.hexToDec_U32(hex)
            4 -> HexConversionUtil.hexToDec_I32(hex).toLong()
            else -> HexConversionUtil.hexToDec_U16(hex).toLong()
        }
        val result = BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(valueInfo.ratio)).multiply(BigDecimal.TEN)
        val scale = maxOf(result.stripTrailingZeros().scale(), 0)
        val pattern = if (scale == 0) "0" else "0." + "0".repeat(scale)
        return DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(result)
    }
}
