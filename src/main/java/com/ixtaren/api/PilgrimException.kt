package com.ixtaren.api

import androidx.annotation.Keep

/** One exception of an error event: its class name, message and stack lines. */
@Keep
class PilgrimException(val name: String?, val message: String?, val backtrace: List<String>)
