/*
 * Lists the two keys requested for init data, exposed as a Java field.
 */
package com.ironsource.environment.d

class InitKeys {

    @JvmField
    val initKeys: List<String> = listOf(
        "asid",
        "lat"
    )
}
