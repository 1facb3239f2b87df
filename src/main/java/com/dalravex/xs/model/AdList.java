/*
 * Holds a list of ad items and a timestamp. The list is stored and returned as given, and the
 * timestamp is only written here.
 */
package com.dalravex.xs.model;

import java.util.List;

public final class AdList
{
  private long timestamp;
  private List items;
  
  public final List getItems()
  {
    return this.items;
  }

  public final void setTimestamp(long paramLong)
  {
    this.timestamp = paramLong;
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
  }
}
