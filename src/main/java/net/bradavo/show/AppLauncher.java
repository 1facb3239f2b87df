/*
 * Opens another installed app from its package name, using the launch intent that the package
 * manager reports for that package.
 */
package net.bradavo.show;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import net.bradavo.show.util.DebugLog;

public final class AppLauncher
{
    Context context;

    public AppLauncher(Context context)
    {
        this.context = context;
    }

    public final void launch(String packageName)
    {
        // Any exception thrown in this block is printed and swallowed, so the caller gets no
        // signal that nothing was started.
        try
        {
            DebugLog.verboseTagged("offer", packageName);
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }// 方法结束
}
