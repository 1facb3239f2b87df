/*
 * Shows one app's detail screen. It takes the AppInfo passed in the "Apps" extra, builds a
 * DetailCardView from it, and asks AdManager for the ad's full detail, which DetailHandler applies
 * when it arrives. The button's label follows status: it is drawn at creation and again on resume,
 * when an installed package moves status from 3 to 4. Leaving the screen by back hands the
 * possibly changed AppInfo to the list.
 */
package net.bradavo.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DeviceInfo;

/**
 * One app's detail screen: icon, name, description, screenshots and the button that downloads,
 * installs or runs it. Its result tells the list what to do: 1 start or continue the download,
 * 0 with "App" the app's new state.
 */
public class MainLoadCavasDetailActivity extends Activity {

    Activity activity;
    AppInfo appInfo;
    DetailCardView layout;
    Drawable defaultIcon;
    /**
     * Cleared on every resume. A step from 4 to 5 only happens if this was set to true before the
     * resume that follows.
     */
    boolean pendingRefresh = false;
    /**
     * Loads this one ad's detail. The reply goes to DetailHandler, not back to the list.
     */
    AdManager reporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        appInfo = (AppInfo) getIntent().getSerializableExtra("Apps");
        defaultIcon = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/default_icon.png"));

        layout = new DetailCardView(this);
        setContentView(layout);
        layout.refreshTitle();
        layout.backButton.setOnClickListener(new DetailBackClickListener(this));
        layout.scoreView.setOnClickListener(new DetailActionListener(this));
        layout.nameText.setText(appInfo.title);
        layout.subtitleText.setText(appInfo.actionDesc);
        layout.summaryText.setText(appInfo.description);
        Drawable icon = new AsyncImageLoader().loadDrawable(0, appInfo.iconUrl, new ImageViewCallback(this, layout.iconView));
        // If loadDrawable returns nothing, the default icon is shown.
        layout.iconView.setImageDrawable(icon != null ? icon : defaultIcon);
        showState();

        reporter = new AdManager(this, new DetailHandler(this));
        // Passes the current AdManager.adMode, so the detail comes from the same back-end as the
        // list.
        reporter.loadAdOfType(appInfo.adId, 0, AdManager.adMode);
    }

    /** The button for the app's state; DetailHandler adds the size once the detail is in. */
    final void showState() {
        // Maps status to button state: 0→0, 2→1, 3→2, and 4 or 5→3. Status 1 (downloading) matches
        // no branch and leaves the button as it was.
        if (appInfo.status == 0) {
            layout.setDownloadState(0, appInfo.apkSize);
        } else if (appInfo.status == 2) {
            layout.setDownloadState(1, appInfo.apkSize);
        } else if (appInfo.status == 3) {
            layout.setDownloadState(2, appInfo.apkSize);
        } else if (appInfo.status == 4 || appInfo.status == 5) {
            layout.setDownloadState(3, appInfo.apkSize);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        layout.refreshTitle();
        // The APK was downloaded and the package is now installed, so the app moves to 4 and the
        // button is redrawn.
        if (appInfo.status == 3 && DeviceInfo.isPackageInstalled(this, appInfo.packageName)) {
            appInfo.status = 4;
            showState();
        } else if (pendingRefresh && appInfo.status == 4) {
            // The button is not redrawn here; status 5 uses the same button state (3) as status 4.
            appInfo.status = 5;
        }
        pendingRefresh = false;
    }

    @Override
    public void onBackPressed() {
        finishWithApp();
    }

    final void finishWithApp() {
        Intent data = new Intent();
        data.putExtra("App", appInfo);
        // Result code 0 with the "App" extra is the case where the list only takes over the app's
        // new state.
        setResult(0, data);
        finish();
    }
}
