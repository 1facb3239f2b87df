package net.bradavo.show.model;

import java.io.Serializable;

/**
 * Serializable holder with public fields, which start as null or zero.
 */
public final class AppRecord
implements Serializable
{
  public int action;
  public String appId;
  public String iconUrl;
  public int networkId;
  public String packageName;
  public float rating;
  public int score;
  public int serverId;
}
