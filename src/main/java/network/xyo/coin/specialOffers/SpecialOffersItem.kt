/*
 * Holds one offer; all-default parameters let Gson build it without arguments.
 */
package network.xyo.coin.specialOffers

import androidx.annotation.Keep

@Keep
class SpecialOffersItem(var title: String = "", var reward: Double = 0.0, var info: String = "", var link: String = "",
    var imageUrl: String = ""
)
