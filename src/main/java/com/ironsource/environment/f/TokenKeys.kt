package com.ironsource.environment.f

/** The keys of the global data that go into bidding tokens. */
object TokenKeys {
    @JvmStatic
    fun getTokenKeys(): List<String> = listOf("asid", "lat", "md")
}
