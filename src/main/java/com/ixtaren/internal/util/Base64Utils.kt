package com.ixtaren.internal.util

import android.util.Base64

object Base64Utils {
    /**
     * NO_WRAP gives one line, with no newline inserted every 76 characters.
     */
    @JvmStatic
    fun encode(bytes: ByteArray): ByteArray = Base64.encode(bytes, Base64.NO_WRAP)
}
