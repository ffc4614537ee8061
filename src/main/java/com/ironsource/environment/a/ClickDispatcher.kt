package com.ironsource.environment.a

/** The keys of the global data that go into auction requests. */
class ClickDispatcher {
    @JvmField
    val keys: List<String> = listOf("asid", "lat", "md")
}
