package net.bradavo.show.model;

import java.io.Serializable;

/**
 * Offer wall settings that OfferConfig.saveConfig stores; the public fields start as null or zero.
 */
public final class AppRecord
implements Serializable
{
  public int pageSize;
  public String title;
  public String iconUrl;
  public int showScore;
  public String scoreUnit;
  public float scoreMultiplier;
  public int colorScheme;
  public int usePaging;
}
