/*
 * Lists the user's collected reward assets in a dialog and lets them redeem the selected one.
 * onStart rebuilds the list: an XYO row built from the presenter's collected amount goes first,
 * then a backend "getAssets" reply is parsed and matched against asset metadata to add more rows.
 * Tapping a row records its position in the adapter and sets up the Geodrop and Redeem buttons.
 * The Redeem button then picks a path by asset and redeem type: a confirmed XYO withdrawal
 * request, a voucher redemption request, a QR code built from the voucher id, or a notice. Backend
 * replies arrive in callbacks that hide the progress view and show alerts through the shared event
 * sender.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.ActivityAssetsBinding
import network.xyo.coin.databinding.AlertConfirmWithdrawalBinding
import network.xyo.coin.databinding.AlertQrcodeBinding
import network.xyo.coin.databinding.AlertWithdrawalBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.showAlert
import org.json.JSONArray
import org.json.JSONObject

/**
 * Rows are looked up by position in collectedAssets, while rows are added and cleared through
 * collectedAssetAdapter, which was built on this same list, so the lookups assume the adapter
 * changes this list in place.
 */
class AssetsDialog(val activity: Activity, val assetsPresenter: AssetsPresenter) : Dialog(activity) {

    private lateinit var binding: ActivityAssetsBinding
    private lateinit var collectedAssetAdapter: CollectedAssetAdapter
    private var collectedAssets = ArrayList<CollectedAsset>()
    private var currentSelectedAssetRow = 0

    /**
     * Each callback is invoked with a safe call, so leaving one unset makes the matching action do
     * nothing apart from closing the dialog where the handler does so.
     */
    private var assetClickCallback: ((CollectedAsset) -> Unit)? = null
    private var geodropClickCallback: ((CollectedAsset) -> Unit)? = null
    private var historyClickCallback: ((CollectedAsset) -> Unit)? = null


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssetsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.closeButton.setOnClickListener { cancel() }

        // get list to work
        collectedAssetAdapter = CollectedAssetAdapter(context, collectedAssets)
        binding.collectedAssetListView.adapter = collectedAssetAdapter
        collectedAssetAdapter.setInfoClickCallback { handleInfoClick(it) }
        collectedAssetAdapter.setHistoryClickCallback { handleHistoryClick(it) }
        // Every currently visible child row is reset to the normal color before the tapped row is
        // highlighted, so only one row looks selected.
        binding.collectedAssetListView.setOnItemClickListener { parent, view, position, id ->
            for (i in 0 until parent.childCount) {
                parent.getChildAt(i).setBackgroundColor(collectedAssetAdapter.rowColor)
            }
            view.setBackgroundColor(collectedAssetAdapter.rowColorSelected)
            handleRowClick(position)
        }
        // Reads the position that handleRowClick stored in the adapter, so Redeem always acts on
        // the row last selected, which is row 0 right after onStart.
        binding.buttonWithdraw.setOnClickListener { handleWithdrawClick(collectedAssetAdapter.selectedPosition) }
        binding.buttonGeodrop.setOnClickListener {
            sendEvent.invoke(CoinEvent.LaunchDialog(CoinEvent.DialogType.EARN_MORE))
            cancel()
        }
    }


    // *********************************************************************************** //
    // Public Methods
    // *********************************************************************************** //

    override fun onStart() {
        super.onStart()
        binding.assetsProgress.visibility = View.GONE
        // The list is cleared and the XYO row is added before any server rows, so XYO is always at
        // position 0 and can be selected at once while the backend request is still pending.
        collectedAssetAdapter.clear()
        // add manual assets that don't exist in collected assets list
        collectedAssetAdapter.add(
            CollectedAsset("xyo", "xyo", assetsPresenter.xyoCollected, "",
                CollectedAssetInfo("xyo", "XYO", "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/coin%2Fassets%2Fcoin.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/coin%2Fassets%2Fcoin.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    2, "withdraw", title = "XYO")
            )
        )
        handleRowClick(0)

        binding.collectedAssetListView.setSelection(0)
        binding.collectedAssetListView.setItemChecked(0, true)

        val args = JSONObject()
        args.put("command", "getAssets")
        // A failed request shows a server error alert, and a reply missing either "assets" or
        // "collected" is dropped silently, leaving only the XYO row.
        BackendManager.backendRequest("MainMapActivityGetAssets", args) { error, response ->
            if (error != null) {
                showGenericAlert("SERVER ERROR", "try again later", "Okay")
                return@backendRequest
            }
            response ?: return@backendRequest

            if (!response.has("assets") || !response.has("collected")) {
                return@backendRequest
            }
            val assetInfo = response.getJSONArray("assets")
            val collected = response.getJSONArray("collected")
            showAssets(assetInfo, collected)
        }

    }

    fun setAssetClickCallback(callback: (CollectedAsset) -> Unit) {
        assetClickCallback = callback
    }

    fun setGeodropClickCallback(callback: (CollectedAsset) -> Unit) {
        geodropClickCallback = callback
    }

    fun setHistoryClickCallback(callback: (CollectedAsset) -> Unit) {
        historyClickCallback = callback
    }

    /**
     * Both arrays are turned back into JSON text and parsed with Gson into model arrays. A
     * collected asset becomes a row only when its matched info has a non-empty icon. Matches
     * returned by getAssetInfo always have one, so in practice unmatched assets are the ones left
     * out.
     */
    private fun showAssets(assetInfoArray: JSONArray, assetsArray: JSONArray) {
        val collectedAssets = Gson().fromJson(assetsArray.toString(), Array<CollectedAsset>::class.java)
        val assetInfo = Gson().fromJson(assetInfoArray.toString(), Array<CollectedAssetInfo>::class.java)
        for (collectedAsset in collectedAssets) {
            //find the asset info
            val info = getAssetInfo(assetInfo, collectedAsset.account, collectedAsset.asset)
            collectedAsset.info = info
            if (info.icon != "") {
                collectedAssetAdapter.add(collectedAsset)
            }
        }
    }

    /**
     * A linear search that returns the first entry with the same account and asset and a non-empty
     * icon. With duplicate entries the earlier one wins, and when nothing matches a freshly built
     * CollectedAssetInfo is returned instead of null.
     */
    private fun getAssetInfo(info: Array<CollectedAssetInfo>, account: String,
                             asset: String): CollectedAssetInfo {
        for (i in info.indices) {
            if (info[i].account == account && info[i].asset == asset && info[i].icon != "") {
                return info[i]
            }
        }
        return CollectedAssetInfo()
    }

    /**
     * Stores the selection in the adapter for the Redeem button. For example, the XYO row has
     * redeemType "withdraw", so Redeem is shown, and Geodrop is active only if geodrops are
     * enabled in settings. A row whose redeemType is not "url", "withdraw" or "qrcode" hides
     * Redeem.
     */
    private fun handleRowClick(rowPosition: Int) {
        collectedAssetAdapter.selectedPosition = rowPosition
        val collectedAsset = collectedAssets[rowPosition]

        // toggle geodrop button
        if (collectedAsset.asset == "xyo" && MainApplication.settings.geodropEnabled) {
            binding.buttonGeodrop.setActive(true)
        } else {
            binding.buttonGeodrop.setActive(false)
        }

        // toggle withdraw button
        binding.buttonWithdraw.visibility = View.VISIBLE
        when (collectedAsset.info.redeemType) {
            "url", "withdraw", "qrcode" -> binding.buttonWithdraw.text = "Redeem"
            else -> binding.buttonWithdraw.visibility = View.GONE
        }
    }

    private fun handleInfoClick(rowPosition: Int) {
        val collectedAsset = collectedAssets[rowPosition]
        assetClickCallback?.invoke(collectedAsset)
    }

    /**
     * The history callback runs before the dialog closes, so the callback still gets the asset
     * while this dialog is showing.
     */
    private fun handleHistoryClick(rowPosition: Int) {
        val collectedAsset = collectedAssets[rowPosition]
        historyClickCallback?.invoke(collectedAsset)
        cancel()
    }

    private fun handleGeodropClick(rowPosition: Int) {
        val collectedAsset = collectedAssets[rowPosition]
        geodropClickCallback?.invoke(collectedAsset)
        cancel()
    }

    /**
     * The order of the branches matters. The XYO check comes before any redeemType test, so XYO
     * always takes the withdrawal path. Any other asset with redeemType "withdraw" falls through
     * to the notice.
     */
    private fun handleWithdrawClick(rowPosition: Int) {
        val collectedAsset = collectedAssets[rowPosition]
        when {
            collectedAsset.asset == "xyo" -> confirmXyoWithdrawalRequest()
            collectedAsset.info.redeemType == "url" -> redeemUrlReward(collectedAsset)
            collectedAsset.info.redeemType == "qrcode" -> {
                Lumberjack.log(LogType.qrRewardRedeemed)
                // The QR dialog is a separate Dialog on the activity, so it stays on screen after
                // cancel() closes this one.
                showQRCode(collectedAsset)
                cancel()
            }
            else -> {
                showGenericAlert("NOTICE", "${collectedAsset.asset} is not currently available for redeem. We will notify you when this becomes an option.", "Okay")
            }
        }
    }

    /**
     * Anonymous users are stopped before any request is sent. Otherwise the full collected XYO
     * amount is requested with the user's email as contact. Every reply path hides the progress
     * view again.
     */
    private fun xyoWithdrawalRequest() {
        Lumberjack.log(LogType.requestedWithdrawal, mapOf("info" to "xyo"))
        if (MainApplication.isAnonymousUser()) {
            showGenericAlert("ALERT", "You are using an anonymous account. You must create an account before redeeming your rewards.", "Okay")
            return
        }
        binding.assetsProgress.visibility = View.VISIBLE

        val args = JSONObject()
        args.put("command", "withdrawalRequest")
        args.put("coinType", "xyo")
        args.put("amount", assetsPresenter.xyoCollected)
        args.put("wallet", "0x0")
        args.put("contact", MainApplication.userEmailAddress)

        BackendManager.backendRequest("MainMapActivityWithdrawalRequest", args, { error, response ->
            if (error != null) {
                binding.assetsProgress.visibility = View.GONE
                info("error withdrawl request  $error")
                Lumberjack.log(LogType.gotWithdrawRequestResponseFailed, mapOf("info" to error.toString()))
                showGenericAlert("SERVER ERROR", "try again", "Okay")
                return@backendRequest
            }
            // The !! assumes a reply with no error always carries a body. getBoolean and getString
            // throw if "success", "message" or "type" are missing.
            val success = response!!.getBoolean("success")

            if (success) {
                binding.assetsProgress.visibility = View.GONE
                Lumberjack.log(LogType.gotWithdrawRequestResponse)
                showWithdrawalSubmittedAlert()
            } else {
                binding.assetsProgress.visibility = View.GONE
                val message = response.getString("message")
                val type = response.getString("type")
                // A "minimum amount" failure also reads "amount" from the reply, so the notice can
                // state the threshold. Any other failure shows the server's message as it stands.
                if (type == "minimum amount") {
                    Lumberjack.log(LogType.gotWithdrawRequestResponseFailed, mapOf("info" to "fail minimum"))
                    val amount = response.getString("amount")
                    showGenericAlert("NOTICE", "Minimum redeem amount: $amount", "Okay")
                } else {
                    Lumberjack.log(LogType.gotWithdrawRequestResponseFailed, mapOf("info" to message))
                    showGenericAlert("NOTICE", message, "Okay")
                }
            }
        })
    }

    /**
     * The withdrawal request is sent only from the confirm button, and the confirmation dialog is
     * closed right after the request starts. Tapping cancel or outside the dialog sends nothing.
     */
    private fun confirmXyoWithdrawalRequest() {
        val dlgAlertBinding = AlertConfirmWithdrawalBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(dlgAlertBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCancelable(true)
        dlgAlertBinding.cancelButton.setOnClickListener { dialog.cancel() }
        dlgAlertBinding.confirmButton.setOnClickListener {
            xyoWithdrawalRequest()
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * The confirmation is skipped if the activity is finishing, but this assets dialog is closed
     * either way.
     */
    private fun showWithdrawalSubmittedAlert() {
        if (!activity.isFinishing) {
            val dialog = Dialog(activity)
            val dlgAlertBinding = AlertWithdrawalBinding.inflate(activity.layoutInflater)
            dialog.setContentView(dlgAlertBinding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.setCancelable(true)
            dlgAlertBinding.withdrawalSubmittedDone.setOnClickListener { dialog.cancel() }
            dialog.show()
        }
        cancel()
    }

    /**
     * The voucher id is encoded as a 500 by 500 QR matrix and copied pixel by pixel into an
     * RGB_565 bitmap, black for set modules and white otherwise. Nothing is shown when the
     * activity is finishing.
     */
    fun showQRCode(asset: CollectedAsset) {
        if (!activity.isFinishing) {
            val dialog = Dialog(activity)
            val dlgAlertBinding = AlertQrcodeBinding.inflate(activity.layoutInflater)
            dialog.setContentView(dlgAlertBinding.root)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dlgAlertBinding.title.text = asset.info.title
            dlgAlertBinding.message.text = asset.info.description

            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(asset.voucherId, BarcodeFormat.QR_CODE, 500, 500)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            dlgAlertBinding.qrcode.setImageBitmap(bmp)
            dialog.setCancelable(true)
            dlgAlertBinding.done.setOnClickListener { dialog.cancel() }
            dialog.show()
        }
    }

    /**
     * The checks run in order: a missing redeem URL shows the notice, then anonymous users are
     * refused, and each of these returns false. True only means the redeemVoucher request was
     * sent, not that it succeeded. On success the presenter is told through
     * submittedRedeemUrlReward.
     */
    fun redeemUrlReward(asset: CollectedAsset): Boolean {

        Lumberjack.log(LogType.urlRewardRedeemed)

        if (asset.info.redeemUrl == "") {
            showGenericAlert("NOTICE", "${asset.asset} is not currently available for redeem. We will notify you when this becomes an option.", "Okay")
            return false
        }

        if (MainApplication.isAnonymousUser()) {
            showGenericAlert("ALERT", "You are using an anonymous account. You must create an account before redeeming your rewards.", "Okay")
            return false
        }

        binding.assetsProgress.visibility = View.VISIBLE

        val args = JSONObject()
        args.put("command", "redeemVoucher")
        args.put("voucherId", asset.voucherId)

        BackendManager.backendRequest("MainMapActivityRedeemVoucher", args, { error, response ->
            if (error != null) {
                binding.assetsProgress.visibility = View.GONE
                info("error withdrawal request  $error")
                Lumberjack.log(LogType.gotWithdrawRequestResponseFailure, mapOf("error" to error.toString()))
                showGenericAlert("SERVER ERROR", "try again", "Okay")
                return@backendRequest
            }
            // As in the withdrawal reply, a reply with no error is assumed to have a body with
            // "success", and a failure is assumed to carry "message".
            val success = response!!.getBoolean("success")

            if (success) {
                binding.assetsProgress.visibility = View.GONE
                Lumberjack.log(LogType.gotWithdrawRequestResponse)
                assetsPresenter.submittedRedeemUrlReward()
            } else {
                binding.assetsProgress.visibility = View.GONE
                val message = response.getString("message")
                showGenericAlert("NOTICE", message, "Okay")
            }
        })
        return true
    }

    /**
     * Opens the redeem URL in an external viewer after putting the voucher id in place of each
     * "{VOUCHERID}" token. For example, a redeemUrl ending in "?v={VOUCHERID}" with voucher "abc"
     * opens a URL ending in "?v=abc". It returns false and shows the notice when no URL is set.
     */
    fun redeemUrlRewardOLD(asset: CollectedAsset): Boolean {

        Lumberjack.log(LogType.urlRewardRedeemed)

        val voucherId = asset.voucherId

        if (asset.info.redeemUrl != "") {
            val url = asset.info.redeemUrl.replace("{VOUCHERID}", voucherId)
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }

        showGenericAlert("NOTICE", "${asset.asset} is not currently available for redeem. We will notify you when this becomes an option.", "Okay")
        return false
    }

    /**
     * Every alert in this dialog goes through here, passing 0 and the shared sendEvent to
     * showAlert, so all alerts are shown the same way.
     */
    fun showGenericAlert(title: String, body: String, button: String) {
        showAlert(title, body, button, 0, sendEvent)
    }
}
