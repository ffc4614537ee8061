/*
 * Shows one product taken from the launching intent and scans barcodes continuously through the
 * ZXing embedded CaptureManager and DecoratedBarcodeView. For each decoded code it pauses capture
 * and checks the code against the product's UPC patterns and the user's distance to the scan
 * location. A local failure is reported to the shared listener manager. Every scan then sends the
 * code, a result code and a downscaled Base64 JPEG to the server, and ScanResultListener routes
 * the reply to handleSuccessfulScan or handleFailedScan. The static dismisser lets dismissScanner
 * close whichever instance is currently resumed.
 */
package com.nortafen.m2mss.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.internal.M2MListenerManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.geofence.LocationManagerState;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.nortafen.m2mss.data.M2MScanState;
import com.nortafen.m2mss.data.models.M2MProduct;
import com.nortafen.m2mss.data.models.M2MScanLocation;
import com.nortafen.m2mss.manager.M2MSSImageManager;
import com.nortafen.m2mss.manager.M2MScanManager;
import com.nortafen.m2mss.network.ScanSense.SSProductScanRequest;
import network.xyo.coin.R;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class M2MSSActivity extends Activity implements SSBaseFragment.OnFragmentInteractionListener, BarcodeCallback {
    /**
     * Set in onResume and cleared in onPause or when it runs, so dismissScanner does nothing while
     * no instance is resumed.
     */
    private static Runnable dismisser;
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager captureManager;
    private M2MScanLocation location;
    private M2MSSImageManager m2mSSImageManager;
    private M2MProduct product;
    private TextView productDescription;
    private ImageView productImage;
    private TextView productName;
    private ViewfinderView viewfinderView;
    /**
     * Set by the first call to finish, which turns every later call into a no-op.
     */
    private boolean dismissed;
    private static final String TAG = "inmarket..M2MSSActivity";
    private static final int CONTENT_VIEW_ID = 10101010;

    /**
     * Registered in onCreate; the screen closes when an engagement is showing or not available,
     * and the other callbacks only log.
     */
    private M2MListener m2MListener = new M2MListener() {
        @Override
        public void engagementDismissed() {
            super.engagementDismissed();
            Log.i(M2MSSActivity.TAG, "engagementDismissed: ");
        }

        @Override
        public void engagementNotAvailable() {
            super.engagementNotAvailable();
            Log.i(M2MSSActivity.TAG, "engagementNotAvailable: ");
            M2MSSActivity.this.finish();
        }

        @Override
        public void engagementReceived() {
            super.engagementReceived();
            Log.i(M2MSSActivity.TAG, "engagementReceived: ");
        }

        @Override
        public void engagementShowing() {
            super.engagementShowing();
            Log.i(M2MSSActivity.TAG, "engagementShowing: ");
            M2MSSActivity.this.finish();
        }
    };

    /**
     * The static bridges let ScanResultListener and the lambdas reach private handlers.
     */
    public static void onBackArrowClick(M2MSSActivity m2MSSActivity, View view) {
        m2MSSActivity.handleBackArrowClick(view);
    }

    public static void onFailedScanCallback(M2MSSActivity m2MSSActivity, int i, M2MError m2MError) {
        m2MSSActivity.handleFailedScan(i, m2MError);
    }

    public static void onResumeDismiss(M2MSSActivity m2MSSActivity) {
        m2MSSActivity.dismissFromHandler();
    }

    public static void onSuccessfulScanCallback(M2MSSActivity m2MSSActivity, int i) {
        m2MSSActivity.handleSuccessfulScan(i);
    }

    /**
     * A bitmap wider or taller than 640 px is scaled so its longer side is 640. It is then
     * compressed as JPEG at quality 50 and encoded with Base64 flag 0, which is Base64.DEFAULT.
     */
    private String getBase64EncodeJpeg(BarcodeResult barcodeResult) {
        Bitmap bitmap = barcodeResult.getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (bitmap.getWidth() > 640 || bitmap.getHeight() > 640) {
            bitmap = scaleBitmap(bitmap);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    private void handleBackArrowClick(View view) {
        onBackPressed();
    }

    private void handleFailedScan(int i, M2MError m2MError) {
        // Only a scan that passed the local checks (code 1) reports the server error here, because
        // codes -1 and -2 were already reported in barcodeResult. The screen closes in every case.
        if (i == 1) {
            passTheError(m2MError);
        }
        finish();
    }

    /**
     * Only code 1 reports success. For any code, the screen then stays open until the newly
     * registered listener sees the engagement dismissed, or m2MListener closes it.
     */
    private void handleSuccessfulScan(int i) {
        if (i == 1) {
            M2MScanState.singleton().getListenerManager().onSuccessfulScan(this.location.getIdNum(), this.product.toJSON());
        }
        M2MBeaconMonitor.registerListener(new M2MListenerManager() {
            @Override
            public void engagementDismissed() {
                super.engagementDismissed();
                M2MSSActivity.this.finish();
            }

            @Override
            public void engagementShowing() {
                super.engagementShowing();
            }

            @Override
            public void onDetection(JSONObject jSONObject) {
                super.onDetection(jSONObject);
            }
        });
    }

    /**
     * Converts the configured scan radius from feet to meters and compares it with the distance
     * from the last user location to the scan location, for example 300 ft against 91.44 m. A
     * distance exactly equal to the radius counts as close enough.
     */
    private boolean isScanCloseEnough(M2MScanLocation m2MScanLocation) {
        Double convertFeetToMeters = LocationUtil.convertFeetToMeters(M2MScanState.singleton().getConfig().getScanRadiusFeet());
        UserLocation lastUserLocation = LocationManagerState.singleton(this).getLastUserLocation();
        return Double.valueOf(LocationUtil.distance(lastUserLocation.getLatitude().doubleValue(), lastUserLocation.getLongitude().doubleValue(), m2MScanLocation.getLat().doubleValue(), m2MScanLocation.getLng().doubleValue())).doubleValue() <= convertFeetToMeters.doubleValue();
    }

    private void parseBundle() {
        Bundle extras = getIntent().getExtras();
        // Without extras, or with any other action, location and product stay null. updateViews
        // tolerates that, but passTheError and barcodeResult dereference both fields.
        if (extras == null || extras.getInt("action") != M2MScanManager.START_SCANSENSE) {
            return;
        }
        try {
            this.location = M2MScanLocation.fromJSON(new JSONObject(extras.getString("location")));
            this.product = M2MProduct.fromJSON(new JSONObject(extras.getString("product")));
        } catch (JSONException e) {
            // A parse failure leaves location and/or product null, depending on which parse
            // failed.
            e.printStackTrace();
        }
    }

    private void passTheError(M2MError m2MError) {
        M2MScanState.singleton().getListenerManager().onFailedScan(this.location.getIdNum(), this.product.toJSON(), m2MError.toJson());
    }

    /**
     * Divides both sides by longerSide/640 and truncates each result to an int. For example,
     * 1280x960 gives a factor of 2.0 and a size of 640x480, keeping the aspect ratio.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        double d = width;
        double d2 = d / 640.0d;
        double width2 = bitmap.getWidth();
        int i = (int) (width2 / d2);
        double height = bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, i, (int) (height / d2), true);
    }

    /**
     * Must run after setContentView and before updateViews and the CaptureManager constructor,
     * which read these fields.
     */
    private void setupViews() {
        this.productName = (TextView) findViewById(R.id.productName);
        this.productDescription = (TextView) findViewById(R.id.productDescription);
        this.productImage = (ImageView) findViewById(R.id.productImage);
        this.m2mSSImageManager = new M2MSSImageManager(this, 200);
        this.barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        this.viewfinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
    }

    /**
     * Each view is filled only when the view, the product and that product value are all non-null;
     * otherwise the layout's own content remains.
     */
    private void updateViews() {
        M2MProduct m2MProduct;
        M2MProduct m2MProduct2;
        M2MProduct m2MProduct3;
        TextView textView = this.productName;
        if (textView != null && (m2MProduct3 = this.product) != null && m2MProduct3.getName() != null) {
            this.productName.setText(this.product.getName());
        }
        TextView textView2 = this.productDescription;
        if (textView2 != null && (m2MProduct2 = this.product) != null && m2MProduct2.getDescription() != null) {
            this.productDescription.setText(this.product.getDescription());
        }
        ImageView imageView = this.productImage;
        if (imageView != null && (m2MProduct = this.product) != null && m2MProduct.getImage() != null) {
            this.m2mSSImageManager.displayImage(this.product.getImage(), this.productImage, R.drawable.m2mss_round_rect_shape);
        }
    }

    /**
     * Each UPC entry is compiled as a regular expression. lookingAt needs a match only at the
     * start of the code, not the whole code, so the pattern 0123 accepts 012345678905. The first
     * match wins. A null code or an empty UPC list gives false.
     */
    private boolean validateBarCode(String str) {
        if (str != null) {
            for (String str2 : this.product.getUpcArray()) {
                Pattern compile = Pattern.compile(str2);
                Matcher matcher = compile.matcher(str);
                boolean lookingAt = matcher.lookingAt();
                Log.v(TAG, "Pattern.compile(" + str2 + ").matcher(" + str + ").lookingAt()==" + lookingAt);
                if (lookingAt) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override // com.journeyapps.barcodescanner.BarcodeCallback
    public void barcodeResult(BarcodeResult barcodeResult) {
        Log.PUB_INFO.d("inmarket.M2M", barcodeResult.getText());
        // Stops further decode callbacks while this scan is handled; capture restarts only through
        // onResume.
        this.captureManager.onPause();
        // The result code is 1 for a valid scan, -1 for a wrong product and -2 for too far away.
        // The UPC is checked first, so a wrong product scanned far away reports -1.
        int i = 1;
        String text = barcodeResult.getText();
        if (!validateBarCode(text)) {
            i = -1;
            passTheError(new M2MError(-6001, "Invalid upc , Wrong Product"));
        } else if (!isScanCloseEnough(this.location)) {
            i = -2;
            passTheError(new M2MError(-6002, "You are too far away from the store"));
        }
        // The request is sent for every outcome, failures included, carrying the result code and
        // the JPEG of the scanned frame.
        OkNetworkTask sSProductScanRequest = new SSProductScanRequest(LocationManagerState.singleton(this).getLastUserLocation(), this.location.getIdNum(), this.product.getProductId(), text, Integer.valueOf(i), getBase64EncodeJpeg(barcodeResult));
        sSProductScanRequest.shouldFireEngagementNotAvailable = i == 1;
        // One object serves as both the success and the error listener, carrying this scan's
        // result code to the handlers.
        ScanResultListener scanResultListener = new ScanResultListener(this, i);
        sSProductScanRequest.setSuccessListener(scanResultListener);
        sSProductScanRequest.setErrorListener(scanResultListener);
        ExecutorUtil.executeNetworkTask(sSProductScanRequest);
    }

    public void changeMaskColor(View view) {
        new Random();
        // Sets the mask to black with alpha 100 out of 255.
        this.viewfinderView.setMaskColor(Color.argb(100, 0, 0, 0));
    }

    /**
     * Back reaches this twice, through super.onBackPressed and from onBackPressed itself, so only
     * the first call closes the screen and reports the dismissal.
     */
    @Override // android.app.Activity
    public void finish() {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        super.finish();
        // The slide-down exit pairs with the slide-up entry set in onCreate.
        overridePendingTransition(R.anim.m2mss_no_change, R.anim.m2mss_slide_down);
        M2MScanState.singleton().getListenerManager().onScanSenseDismissed();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The scanner view gets the key first, and the activity handles it only when the view does
        // not consume it.
        return this.barcodeScannerView.onKeyDown(i, keyEvent) || super.onKeyDown(i, keyEvent);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.m2mss_capture);
        setupViews();
        // Parsing comes before updateViews, which reads product, and before any scan, which needs
        // location and product.
        parseBundle();
        updateViews();
        // Must follow setupViews, because it needs barcodeScannerView. The saved bundle lets
        // CaptureManager restore its own state.
        this.captureManager = new CaptureManager(this, this.barcodeScannerView);
        this.captureManager.initializeFromIntent(getIntent(), bundle);
        DecoratedBarcodeView decoratedBarcodeView = this.barcodeScannerView;
        if (decoratedBarcodeView != null) {
            // Registers this activity as the BarcodeCallback, so barcodeResult is called for every
            // decode until capture is paused.
            decoratedBarcodeView.decodeContinuous(this);
        }
        changeMaskColor(null);
        ((ImageView) findViewById(R.id.backArrow)).setOnClickListener(v -> onBackArrowClick(this, v));
        overridePendingTransition(R.anim.m2mss_slide_up, R.anim.m2mss_no_change);
        M2MBeaconMonitor.registerListener(this.m2MListener);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner resources after the activity itself is torn down.
        this.captureManager.onDestroy();
    }

    @Override // com.nortafen.m2mss.view.SSBaseFragment.OnFragmentInteractionListener
    public void onFragmentInteraction(Uri uri) {
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Cleared before capture pauses, so a later dismissScanner cannot target a paused screen.
        dismisser = null;
        this.captureManager.onPause();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        // The lambda captures this instance, so dismissScanner finishes the screen that is
        // currently resumed.
        dismisser = () -> onResumeDismiss(this);
        this.captureManager.onResume();
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.captureManager.onSaveInstanceState(bundle);
    }

    private void dismissFromHandler() {
        // Clearing the field stops further dismissScanner calls from posting again; a Runnable
        // already posted still runs.
        dismisser = null;
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // super.onBackPressed finishes the screen, now or once the system answers, except at the
        // root of its task; finish then closes it there too, and reports the dismissal only once.
        super.onBackPressed();
        finish();
    }

    @Override // com.journeyapps.barcodescanner.BarcodeCallback
    public void possibleResultPoints(List<ResultPoint> list) {
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller must be on a thread that
     * has one. The finish happens later, when that looper runs the posted Runnable, not during
     * this call.
     */
    public static void dismissScanner() {
        if (dismisser != null) {
            new Handler().post(dismisser);
        }
    }
}
