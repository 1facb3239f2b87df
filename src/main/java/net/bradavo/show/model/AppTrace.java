/*
 * Holds one tracking event and renders it with toString as a JSON object whose keys (aid, uuid,
 * nwid, adid, adpk, type, date) match the app_trace table's columns.
 */
package net.bradavo.show.model;

public final class AppTrace
{
  public String adId;
  public String adPackage;
  public String appId;
  public String date;
  public int networkId;
  public int type;
  public String uuid;

  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("{");
    // Every value is placed between quotes as it is, so ints also appear as strings: networkId 5
    // gives "nwid":"5", and a null field gives "null".
    builder.append("\"aid\":\"").append(this.appId).append("\",");
    builder.append("\"uuid\":\"").append(this.uuid).append("\",");
    builder.append("\"nwid\":\"").append(this.networkId).append("\",");
    builder.append("\"adid\":\"").append(this.adId).append("\",");
    builder.append("\"adpk\":\"").append(this.adPackage).append("\",");
    builder.append("\"type\":\"").append(this.type).append("\",");
    builder.append("\"date\":\"").append(this.date).append("\"");
    builder.append("}");
    return builder.toString();
  }
}
