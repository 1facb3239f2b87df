/*
 * Wraps android.util.Log so that each call prints only when isPrint is set, which happens once at
 * class load if a file named log.mogo exists in a Mogo folder at the external storage root.
 * Untagged methods log under a fixed tag, and tagged ones also skip output when the tag is null.
 */
package net.bradavo.show.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class DebugLog
{
  /**
   * Public and mutable, so other code can turn logging on or off after the file check.
   */
  public static boolean isPrint = false;

  static
  {
    try
    {
      String root = Environment.getExternalStorageDirectory().getAbsolutePath();
      File dir = new File(root + File.separator + "Mogo");
      File file = new File(dir, "log.mogo");
      if (file.exists())
        isPrint = true;
      else
        isPrint = false;
    }
    catch (Exception e)
    {
      // If resolving external storage throws, the flag keeps its false default.
      e.printStackTrace();
    }
  }

  public static void debugTagged(Object tag, Object message)
  {
    // A null tag or message skips logging rather than calling toString on null.
    if ((isPrint) && (tag != null) && (message != null))
      Log.d(tag.toString(), message.toString());
  }

  public static void error(Object message)
  {
    if ((isPrint) && (message != null))
      Log.e("MainLoadCavas", message.toString());
  }

  public static void errorTagged(Object tag, Object message)
  {
    if ((isPrint) && (tag != null) && (message != null))
      Log.e(tag.toString(), message.toString());
  }

  public static void errorWithThrowable(Object tag, Object message, Throwable throwable)
  {
    if ((isPrint) && (tag != null) && (message != null))
      Log.e(tag.toString(), message.toString(), throwable);
  }

  public static void info(Object message)
  {
    if ((isPrint) && (message != null))
      Log.i("MainLoadCavas", message.toString());
  }

  public static void infoTagged(Object tag, Object message)
  {
    if ((isPrint) && (tag != null) && (message != null))
      Log.i(tag.toString(), message.toString());
  }

  public static void infoWithThrowable(Object tag, Object message, Throwable throwable)
  {
    if ((isPrint) && (tag != null) && (message != null))
      Log.i(tag.toString(), message.toString(), throwable);
  }

  public static void verbose(Object message)
  {
    if ((isPrint) && (message != null))
      Log.v("MainLoadCavas", message.toString());
  }

  public static void verboseTagged(Object tag, Object message)
  {
    if ((isPrint) && (tag != null) && (message != null))
      Log.v(tag.toString(), message.toString());
  }

  public static void warnTagged(Object tag, Object message)
  {
    if ((isPrint) && (tag != null) && (message != null))
      Log.w(tag.toString(), message.toString());
  }
}
