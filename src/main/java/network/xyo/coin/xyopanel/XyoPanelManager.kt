/*
 * Keeps one shared XyoPanel, built from three standing witnesses, and sends one-off reports that
 * each hand the panel a single extra witness. initialize must run first: until it succeeds
 * xyoPanel stays null, and every report method then does nothing. Each public method returns at
 * once below Android N (API 24). Exceptions from building or reporting are logged and printed but
 * never rethrown, so callers get no sign that a report failed.
 */
package network.xyo.coin.xyopanel

import android.content.Context
import android.os.Build
import network.xyo.client.XyoPanel
import network.xyo.client.XyoWitness
import network.xyo.client.witness.system.info.XyoSystemInfoWitness
import network.xyo.coin.util.info

class XyoPanelManager {
    /**
     * Null until initialize succeeds; if the XyoPanel constructor throws, it stays at its previous
     * value, and a later successful initialize replaces it.
     */
    private var xyoPanel: XyoPanel? = null

    fun initialize(context: Context, archiveName: String, archivistUrl: String) {
        // The same API-level check opens every method here, so below API 24 the panel is never
        // built and reports never reach it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        info("initializing XyoPanel")

        try {
            // These witnesses go to the panel at construction, while each report method passes its
            // own single witness to reportAsync.
            val xyoWitnesses = listOf<XyoWitness<*>>(
                CurrentLocationWitness(),
                CurrentUserWitness(),
                XyoSystemInfoWitness()
            )

            xyoPanel = XyoPanel(
                context,
                archiveName,
                archivistUrl,
                xyoWitnesses
            )
        } catch (ex: Exception) {
            info("XyoPanel initialize exception $ex")
            ex.printStackTrace()
        }
    }

    /**
     * Suspends while reportAsync runs, so it must be called from a coroutine; nothing is thrown
     * back to the caller.
     */
    suspend fun reportAppStart() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        xyoPanel
            ?.let {
                try {
                    val r = it.reportAsync(listOf(AppStartWitness()))
                    // The hash of the returned bound witness is only logged, not returned or
                    // stored.
                    info("reportAppStart xyoPanel bw._hash " + r.bw._hash)
                } catch (ex: Exception) {
                    info("XyoPanel report exception $ex")
                    ex.printStackTrace()
                }
            }
    }

    /**
     * Reports a GeominingStatsWitness, following the same null, version and exception handling as
     * reportAppStart.
     */
    suspend fun reportBoundWitness() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        xyoPanel
            ?.let {
                try {
                    val r = it.reportAsync(listOf(GeominingStatsWitness()))
                    info("reportBoundWitness xyoPanel bw._hash " + r.bw._hash)
                } catch (ex: Exception) {
                    info("XyoPanel report exception $ex")
                    ex.printStackTrace()
                }
            }
    }

    suspend fun reportNfcWitness() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        xyoPanel
            ?.let {
                try {
                    val r = it.reportAsync(listOf(NfcScanWitness()))
                    info("reportNfcScanWitness xyoPanel bw._hash " + r.bw._hash)
                } catch (ex: Exception) {
                    info("XyoPanel report exception $ex")
                    ex.printStackTrace()
                }

            }
    }

    suspend fun reportVisit() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        xyoPanel
            ?.let {
                try {
                    val r = it.reportAsync(listOf(VisitWitness()))
                    info("reportVisit xyoPanel bw._hash " + r.bw._hash)
                } catch (ex: Exception) {
                    info("XyoPanel report exception $ex")
                    ex.printStackTrace()
                }

            }
    }

    /**
     * Reports a WhitelistedVisitWitness, unlike reportVisit, which sends a VisitWitness.
     */
    suspend fun reportVisitGiveaway() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        xyoPanel
            ?.let {
                try {
                    val r = it.reportAsync(listOf(WhitelistedVisitWitness()))
                    info("reportVisitGiveaway xyoPanel bw._hash " + r.bw._hash)
                } catch (ex: Exception) {
                    info("XyoPanel report exception $ex")
                    ex.printStackTrace()
                }

            }
    }
}
