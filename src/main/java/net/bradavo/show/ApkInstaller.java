/*
 * Starts ACTION_VIEW on the file with the APK MIME type, which the system's package installer
 * handles.
 */
package net.bradavo.show;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public final class ApkInstaller {
    Context context;

    public ApkInstaller(Context context) {
        this.context = context;
    }

    public final void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Lets the call work from a non-Activity Context such as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
