package app.text

object StringBuilderFactory2 {
    @JvmStatic
    fun newStringBuilder(text: String?): StringBuilder = StringBuilder(text ?: "")
}
