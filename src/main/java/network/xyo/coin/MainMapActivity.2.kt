package network.xyo.coin

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mapbox.search.ResponseInfo
import com.mapbox.search.result.SearchSuggestion
import com.mapbox.search.ui.view.SearchBottomSheetView
import com.mapbox.search.ui.view.category.SearchCategoriesBottomSheetView
import com.mapbox.search.ui.view.place.SearchPlaceBottomSheetView
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.databinding.AlertGenericBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.util.CollectButtonManager
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.xyopanel.XyoPanelManagerData
import org.jetbrains.anko.connectivityManager
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class MainMapActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainmapBinding

    private lateinit var mapSearchPresenter: SearchViewBottomSheetsMediator
    private lateinit var searchBottomSheetView: SearchBottomSheetView
    private lateinit var searchPlaceView: SearchPlaceBottomSheetView
    private lateinit var searchCategoriesView: SearchCategoriesBottomSheetView
    private val collectButtonManager = CollectButtonManager(this)
    private var dialog: Dialog? = null

    private fun initializeMapboxSearch(savedInstanceState: Bundle?) {
        binding.searchContainerView.visibility = View.VISIBLE
        searchBottomSheetView = findViewById(R.id.search_view)
        searchBottomSheetView.initializeSearch(savedInstanceState, SearchBottomSheetView.Configuration())
        searchBottomSheetView.setHideableByDrag(true)
        searchPlaceView = findViewById(R.id.search_place_view)
        searchCategoriesView = findViewById(R.id.search_categories_view)
        mapSearchPresenter = SearchViewBottomSheetsMediator(
            searchBottomSheetView,
            searchPlaceView,
            searchCategoriesView
        )
        // The mediator restores its sheet state only when there is saved state.
        savedInstanceState?.run(mapSearchPresenter::onRestoreInstanceState)
        mapSearchPresenter.addSearchBottomSheetsEventsListener(
            object  :
                SearchViewBottomSheetsMediator.SearchBottomSheetsEventListener {
                override fun onCommonStateChanged(sheetState: SearchBottomSheetsState) { }
                override fun onOpenSearch() { }

                override fun onCloseSearch() {
                    sendEvent(CoinEvent.CloseSearch())
                }

                override fun onOpenPlaceCard() { }
                override fun onClosePlaceCard() { }
                override fun onOpenCategoriesCard() { }
                override fun onCloseCategoriesCard() { }

            }
        )

        searchPlaceView.setShareButtonVisible(false);

        searchPlaceView.addOnShareClickListener { searchPlace ->
            info ("Sharing $searchPlace")
        }

        searchPlaceView.addOnNavigateClickListener { searchPlace ->
            info ("navigate to $searchPlace")
            // The search sheets are closed before the navigate event is sent.
            mapSearchPresenter.close()
            sendEvent(CoinEvent.NavigateToLatLon(searchPlace.coordinate.latitude(), searchPlace.coordinate.longitude()))
        }

        searchCategoriesView.addCategoryLoadingStateListener(
            object : SearchCategoriesBottomSheetView.CategoryLoadingStateListener {
                override fun onShowLoading(category: SearchSuggestion?) { }
                override fun onError(category: SearchSuggestion?, responseInfo: ResponseInfo?) { }
                override fun onHideLoading(category: SearchSuggestion?) { }
            }
        )
    }

    /**
     * True when the maphash of the current GPS position has a drop on it.
     */
    private fun isOnDropTile() : Boolean {
        val maphash = mapPresenter.currentGpsMaphash
        return mapPresenter.maphashHasDrop(maphash)
    }

    private fun isVpnDetected() : Boolean {
        // When the setting is off, a VPN is never reported, whatever the network state.
        if (!MainApplication.settings.allowVpnDetection) return false
        try {
            // activeNetwork only exists from API 23 (M), so older devices always report no VPN.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
            val currentNetwork: Network? = connectivityManager.activeNetwork
            val caps: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(currentNetwork)
            // No capabilities means no active network or a lost one, which counts as no VPN.
            if (caps == null) return false
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } catch (e: Exception) {
            info("isVpnDetected exception $e")
        }
        return false
    }

    private fun kickGetMaphashLoop() {
        // Auto-mining with the screen saver off uses the 30000 ms (30 s) loop interval; every
        // other case uses the presenter's default interval.
        if (statusBarPresenter.isAutoMining && !MainApplication.screenSaverIsOn) {
            minePresenter.kickLoop(30000L)
        } else minePresenter.kickLoop()
    }

    // Merge Anon account
    private fun mergeAnonAccount(oldUid: String) {
        val jsonObject = JSONObject()
        jsonObject.put("command", "mergeAnonAccount")
        jsonObject.put("oldUid", oldUid)

        // The auth token is cleared before the request, so the merge call is sent without the
        // current token.
        BackendManager.clearAuthToken()
        BackendManager.backendRequest("MainMapActivityMergeAccount", jsonObject) { associatedException, jsonResponse ->
            if (associatedException != null) {
                info("mergeAnonAccount error $associatedException")
            } else {
                info ("mergeAnonAccount success")
            }
            // Login opens and this activity finishes whether the merge failed or succeeded; the
            // error is only logged.
            startActivity<LoginActivity>()
            finish()
        }
    }

    private fun onAchievementMintSuccess() {
        runOnUiThread {
            val dialog = CoinDialog(this)
            dialog.setTitle("Minting In Progress")
            dialog.setBody("Congrats! Your NFT should be minted on the Polygon network and sent to your wallet address within 10 minutes. Check back soon!")
            dialog.oneButtonWhite("Okay")
            dialog.setClick {
                dialog.cancel()
            }
            dialog.showDialog()
        }
    }

    private fun reportAppStart(force : Boolean) {
        // Once the start has been reported, a repeat runs only when force is true.
        if (MainApplication.reportedAppStart && !force) return
        setupXyoPanelManagerData()
        MainApplication.reportAppStart(force)
    }

    private fun reportBoundWitness(force: Boolean) {
        // force skips the okToReportBoundWitness check.
        if ((MainApplication.okToReportBoundWitness()) || (force)) {
            setupXyoPanelManagerData()

            // These panel values are fixed constants, apart from otherUsersNearby, which is read
            // from the map presenter.
            val fakeClosestUserNearbyMeters = 1.0
            val fakeGeominingBounds = arrayOf(1.1,2.2, 3.3)
            val fakeOtherUsersNearby = mapPresenter.mobNearby
            val fakeCoinCollectedSinceLastCheckIn = 1.0
            val fakeGeominesSinceLastCheckIn = 5

            XyoPanelManagerData.closestUserNearbyMeters = fakeClosestUserNearbyMeters
            XyoPanelManagerData.geominingBounds = fakeGeominingBounds
            XyoPanelManagerData.otherUsersNearby = fakeOtherUsersNearby
            XyoPanelManagerData.coinCollectedSinceLastCheckIn = fakeCoinCollectedSinceLastCheckIn
            XyoPanelManagerData.geominesSinceLastCheckIn = fakeGeominesSinceLastCheckIn
            // The panel data is filled in before the report is sent, because the report reads from
            // XyoPanelManagerData.
            MainApplication.reportBoundWitness(force)
        }
    }

    fun onShowGenericAlert(event: CoinEvent.GenericAlert) {
        // Dialogs need the UI thread, so this method can be called from any thread.
        runOnUiThread {
            val activity = this
            try {
                // Showing a dialog on a finishing activity can throw, so nothing is shown in that
                // case.
                if (activity.isFinishing) return@runOnUiThread
                // Only one generic alert is kept: the previous one is cancelled before the field
                // is replaced.
                dialog?.cancel()
                dialog = Dialog(activity)

                val dialogBinding = AlertGenericBinding.inflate(layoutInflater)
                dialog?.setContentView(dialogBinding.root)
                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogBinding.alertGenericTitle.text = event.title
                dialogBinding.alertGenericBody.text = event.body
                dialogBinding.alertGenericButtonBig.text = event.button
                dialog?.setCancelable(true)
                dialogBinding.alertGenericButtonBig.setOnClickListener() {
                    dialog?.cancel()
                }
                // An imageResource of 0 means no image, and the image view is hidden.
                if (event.imageResource == 0) dialogBinding.alertGenericImage.visibility = View.GONE
                else {
                    dialogBinding.alertGenericImage.visibility = View.VISIBLE
                    dialogBinding.alertGenericImage.setImageResource(event.imageResource)
                }
                dialog?.show()
            } catch (e: Exception) {
                info("showGenericAlert exception $e")
            }
        }
    }

    private fun ringError(isMining: Boolean, response: JSONObject) {
        val activity = this
        info("ringError error response: $response")
        // After a ring error, auto-collect is switched off and the collect button is recharged, so
        // the user can retry by hand.
        statusBarPresenter.turnOffAutoCollect()
        collectButtonManager.recharge()
        // The check here looks only at the screen saver, not at auto-mining: with the screen saver
        // off, the loop always uses 30000 ms.
        if (!MainApplication.screenSaverIsOn)
            activity.minePresenter.kickLoop(30000L)
        else activity.minePresenter.kickLoop()
        // errorCode stays 0 when the response has no errorCode field, giving the title "ERROR 0".
        var errorCode = 0
        val errorMessage = if (response.has("message")) response.getString("message") else "System error 3141 try again later"
        if (response.has("errorCode")) {
            errorCode = response.getInt("errorCode")
        }
        // Image resource 0 means the alert is shown without an image.
        sendEvent(CoinEvent.GenericAlert("ERROR $errorCode", errorMessage, "Okay", 0))
    }
}
