package network.xyo.coin.util

import java.text.DecimalFormatSymbols
import java.text.NumberFormat

object FormattingUtil {
    fun format(value: Number, fractionDigits: Int = 2): String {
        val numberFormat: NumberFormat = NumberFormat.getNumberInstance()

        numberFormat.minimumFractionDigits = fractionDigits
        numberFormat.maximumFractionDigits = fractionDigits

        return numberFormat.format(value)
    }

    /**
     * Like format, but drops an all-zero fraction, e.g. 12.00 becomes "12" while 12.50 stays
     * "12.50".
     */
    fun formatDropDotZero(value: Number, fractionDigits: Int = 2): String {
        val numberFormat: NumberFormat = NumberFormat.getNumberInstance()

        numberFormat.minimumFractionDigits = fractionDigits
        numberFormat.maximumFractionDigits = fractionDigits

        var resultStr = numberFormat.format(value)

        // Splits on the default locale's decimal separator, which NumberFormat used above. With
        // fractionDigits 0 there is no separator and the text is returned unchanged.
        val resultArr = resultStr.split(DecimalFormatSymbols.getInstance().decimalSeparator)

        if (resultArr.size == 2 && resultArr[1].toInt() == 0) {
            resultStr = resultArr[0]
        }

        return resultStr
    }

    /**
     * Add ordinal label to int
     * Example:
     * 1st, 2nd, 3rd...
     */
    fun Int.ordinalOf(): String {
        val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
        // 11, 12 and 13 (and 111, 112, ...) take "th" despite ending in 1, 2, 3. Negative numbers
        // give a negative remainder, so getOrElse falls back to "th".
        return when (this % 100) {
            11, 12, 13 -> this.toString() + "th"
            else -> this.toString() + suffixes.getOrElse(this % 10) { "th" }
        }
    }
}
