/*
 * Activity that shows an offer page in a WebView under a top bar holding a back button, a title
 * and a progress/status area. onCreate builds the views, registers OfferActionReceiver for the
 * download and settings broadcasts, reads the app and secret keys from the intent extras and
 * listens to EventDispatcher. onEvent never touches views itself; it posts Runnables with
 * runOnUiThread, and those Runnables and the receiver write the package-private fields directly.
 * onDestroy undoes the registrations made in onCreate.
 */
package com.wiyun.offer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.offer.event.Event;
import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.event.EventListener;
import com.wiyun.offer.model.Offer;
import com.wiyun.offer.res.OfferStrings;

import java.lang.reflect.Method;
import java.util.List;

public class OfferList extends Activity implements View.OnClickListener, EventListener {

    /**
     * Package-private so OfferActionReceiver and the posted Runnables can reach the views; all are
     * set in onCreate before the receiver or event listener is registered.
     */
    LinearLayout topBar;
    WebView webView;
    ProgressBar progressBar;
    TextView statusView;
    TextView titleView;

    private String appKey;
    private String secretKey;
    private boolean sandbox;

    private boolean initialized;
    /**
     * Created with the activity itself; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new OfferActionReceiver(this);
    /**
     * The offer in progress: loaded from OfferCache in onCreate and onStart, and set to null by
     * the receiver when a download succeeds or fails.
     */
    Offer currentOffer;

    /**
     * Example: with base url B, app key K, device id D and uuid U the result is
     * B/offer/page?app_key=K&device_id=D&device_uuid=U.
     */
    private String buildOfferUrl() {
        StringBuilder url = new StringBuilder();
        url.append(OfferConfig.baseUrl).append("/offer/page?app_key=")
           .append(appKey).append("&device_id=").append(DeviceInfo.getDeviceId())
           .append("&device_uuid=").append(DeviceInfo.getDeviceUuid());
        return url.toString();
    }

    private void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override
    public final void onEvent(Event event) {
        List<Offer> offers;
        StringBuilder offerListJson;
        // Only event types 1, 3 and 6 are handled; any other type is ignored.
        switch (event.type) {
            case 1:
                // On error the failure task is posted; otherwise the data must be a List of Offer,
                // and any exception while casting or serializing posts OfferListErrorTask instead.
                if (event.error) {
                    runOnUiThread(new OfferListFailedTask(this));
                } else {
                    try {
                        offers = (List<Offer>) event.data;
                        offerListJson = new StringBuilder();
                        offerListJson.append("[\n");
                        for (Offer offer : offers) {
                            offerListJson.append(offer.toJson()).append(",\n");
                        }
                        // Each offer is followed by ",\n", so two offers A and B give
                        // "[\nA,\nB,\n"; removing the last two characters leaves "[\nA,\nB" before
                        // "]" is added. An empty list skips the removal and gives "[\n]".
                        if (!offers.isEmpty()) {
                            // drop the trailing ",\n"
                            offerListJson.deleteCharAt(offerListJson.length() - 1);
                            offerListJson.deleteCharAt(offerListJson.length() - 1);
                        }
                        offerListJson.append("]");
                        // The script has the form javascript:wioffer_response('offers',200,[...]),
                        // with the JSON array passed as a literal argument.
                        final StringBuilder sb = new StringBuilder();
                        sb.append("javascript:wioffer_response('").append("offers").append("'")
                          .append(",").append(200).append(",").append(offerListJson).append(")");
                        runOnUiThread(new ScriptRunner(this, sb));
                    } catch (Exception e) {
                        runOnUiThread(new OfferListErrorTask(this));
                    }
                }
                break;
            case 3:
                // Errors on type 3 events are ignored, so the status text keeps its previous
                // value.
                if (!event.error) {
                    runOnUiThread(new OfferStatusUpdater(this, event));
                }
                break;
            case 6:
                // A successful type 6 event hands the offer URL to ScriptRunner and then runs any
                // pending SDK task, like the branch in onCreate that runs when settings already
                // exist.
                if (event.error) {
                    runOnUiThread(new InitFailedTask(this));
                } else {
                    runOnUiThread(new ScriptRunner(this, new StringBuilder(buildOfferUrl())));
                    if (OfferSdk.hasPendingTask()) {
                        OfferSdk.runPendingTask();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Id 1000 is the back button set in onCreate: it walks back through WebView history and
        // finishes the activity only when there is none.
        switch (v.getId()) {
            case 1000:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case 1001:
                OfferCache.reset();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        topBar = new LinearLayout(this);
        topBar.setBackgroundColor(0xff345579);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        // The top bar spans the width; the title below gets weight 1 so it takes the space left
        // between the back button and the right panel.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topBar.setPadding(5, 5, 5, 2);
        layout.addView(topBar, lp);

        Button backButton = new Button(this);
        backButton.setText(OfferStrings.get(2));
        backButton.setOnClickListener(this);
        backButton.setId(1000);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topBar.addView(backButton, lp);

        titleView = new TextView(this);
        titleView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        titleView.setText(OfferSdk.getTitle());
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.leftMargin = (int) DensityUtils.dp2px(5);
        topBar.addView(titleView, lp);

        // statusView and progressBar are stacked at the same centre of one FrameLayout; the status
        // text starts invisible so only the spinner shows.
        FrameLayout rightPanel = new FrameLayout(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) DensityUtils.dp2px(17);
        topBar.addView(rightPanel, lp);
        statusView = new TextView(this);
        statusView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        statusView.setVisibility(View.INVISIBLE);
        statusView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        rightPanel.addView(statusView, lp2);
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        rightPanel.addView(progressBar, lp2);
        progressBar.setVisibility(View.VISIBLE);

        webView = new WebView(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        lp.weight = 1;
        layout.addView(webView, lp);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(false);
        WebSettings ss = webView.getSettings();
        ss.setJavaScriptEnabled(true);
        ss.setBuiltInZoomControls(false);
        // setDomStorageEnabled is only attempted above ECLAIR_0_1; any failure is swallowed and
        // DOM storage keeps the WebView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_0_1) {
            // setDomStorageEnabled is looked up by reflection for older API levels
            Method dom = null;
            try {
                dom = ss.getClass().getMethod("setDomStorageEnabled", boolean.class);
                if (dom != null) {
                    dom.invoke(ss, true);
                }
            } catch (Throwable t) {
            }
        }
        webView.setWebViewClient(new OfferWebViewClient(this));
        // The page calls nothing on "wioffer": it gets a bare object, and none where reflection reaches through it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new Object(), "wioffer");
        }

        // The filter lists every action OfferActionReceiver branches on; an action missing here
        // never reaches it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OfferConstants.ACTION_DOWNLOAD_START);
        intentFilter.addAction(OfferConstants.ACTION_DOWNLOAD_PROGRESS);
        intentFilter.addAction(OfferConstants.ACTION_DOWNLOAD_FAILED);
        intentFilter.addAction(OfferConstants.ACTION_DOWNLOAD_SUCCESS);
        intentFilter.addAction(OfferConstants.ACTION_RELOAD);
        intentFilter.addAction(OfferConstants.ACTION_SETTINGS_GOT);
        // Registered before the extras check so that the early finish below still leaves a
        // registration for onDestroy to undo.
        registerReceiver(downloadReceiver, intentFilter);

        final Intent intent = getIntent();
        appKey = intent.getStringExtra("app_key");
        secretKey = intent.getStringExtra("secret_key");
        sandbox = intent.getBooleanExtra("sandbox", false);
        // Both keys are required; with either missing the activity finishes without listening for
        // events or loading anything.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            finish();
            return;
        }

        EventDispatcher.getInstance().addListener(this);
        // When settings are not loaded yet, the page waits for a successful type 6 event in
        // onEvent.
        if (OfferSdk.getSettings() != null) {
            loadPage(buildOfferUrl());
            if (OfferSdk.hasPendingTask()) {
                OfferSdk.runPendingTask();
            }
        }

        currentOffer = OfferCache.getCurrentOffer();

        // The SDK is initialized from these extras only when DeviceInfo has no stored key, and the
        // sandbox flag is applied right after init.
        if (TextUtils.isEmpty(DeviceInfo.getStoredKey())) {
            OfferSdk.init(getApplicationContext(), appKey, secretKey);
            OfferSdk.setSandbox(sandbox);
        }

        if (initialized) {
            OfferConfig.requestData("offers");
        }
        initialized = true;
    }

    @Override
    protected void onDestroy() {
        // Reverses onCreate: the receiver and event listener are removed first so no further
        // broadcasts or events reach this activity, then the WebView is stopped and its clients
        // cleared.
        unregisterReceiver(downloadReceiver);
        EventDispatcher.getInstance().removeListener(this);
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Shown after onCreate completes whenever OfferConfig reports sandbox mode.
        if (OfferConfig.isSandbox()) {
            Toast.makeText(this, "Currently running in sandbox mode", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a non-null cached offer replaces currentOffer, so a value the activity already
        // holds is not cleared here.
        Offer offer = OfferCache.getCurrentOffer();
        if (offer != null) {
            currentOffer = offer;
        }
    }
}
