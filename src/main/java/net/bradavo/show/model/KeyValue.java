package net.bradavo.show.model;

import java.io.Serializable;

/**
 * Serializable holder with public fields, which start as null or zero.
 */
public final class KeyValue
implements Serializable
{
  public String key;
  public int apkSize;
  public String text;
  public String value;
}
