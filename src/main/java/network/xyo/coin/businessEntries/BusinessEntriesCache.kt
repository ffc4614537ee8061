/*
 * Process-wide singleton holding a timestamp and a shared list of business entries.
 */
package network.xyo.coin.businessEntries

import java.util.ArrayList

object BusinessEntriesCache {
    var lastTimestamp = 0L
    var entries = ArrayList<BusinessEntry>()
}
