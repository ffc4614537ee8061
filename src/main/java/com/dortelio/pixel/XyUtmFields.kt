/*
 * Holds one set of optional campaign attribution values; as a plain class it keeps identity equals
 * and hashCode, so separate instances with the same values are never equal.
 */
package com.dortelio.pixel

class XyUtmFields(
    var source: String? = null,
    var medium: String? = null,
    var campaign: String? = null,
    var campaign_id: String? = null,
    var term: String? = null,
    var content: String? = null,
    var adset: String? = null,
    var adset_id: String? = null,
    var ad: String? = null,
    var ad_id: String? = null,
    var referrer_id: String? = null
)
