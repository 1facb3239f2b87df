/*
 * Serializable holder of four public fields, starting as null or zero.
 */
package net.bradavo.show.model;

import java.io.Serializable;

public final class KeyValue
implements Serializable
{
  public String version;
  public int apkSize;
  public String screenshotUrls;
  public String summary;
}
