/*
 * Holds one location track point: a source flag, road names in two forms, a receive time string,
 * battery level, base-station count, latitude, longitude and an id. The numeric fields default to
 * 0 and the strings to null until their setters run, so a point that was never filled in reads as
 * 0,0 rather than failing.
 */
package com.rensara.sshome.model;

public class ActiveTrackItem
{
  /**
   * Code letters for location sources. The letters do not follow the names (BTS is "G", GPS is
   * "A"), so compare cGpsFlag against these constants rather than against guessed letters; this
   * class itself never compares them.
   */
  public static final String BT = "B";
  public static final String BTS = "G";
  public static final String GPS = "A";
  public static final String WIFI = "W";
  private int btsNum;
  private String cGpsFlag;
  private String cRoad;
  private String cRoadEn;
  private String dRcvTime;
  private int iBattery;
  private double iLat;
  private double iLon;
  private String id;

  public int getBtsNum()
  {
    return this.btsNum;
  }

  public String getCGpsFlag()
  {
    return this.cGpsFlag;
  }

  public String getCRoad()
  {
    return this.cRoad;
  }

  public String getCRoadEn()
  {
    return this.cRoadEn;
  }

  public String getDRcvTime()
  {
    return this.dRcvTime;
  }

  public int getIBattery()
  {
    return this.iBattery;
  }

  public double getILat()
  {
    return this.iLat;
  }

  public double getILon()
  {
    return this.iLon;
  }

  public String getId()
  {
    return this.id;
  }

  public void setBtsNum(int btsNum)
  {
    this.btsNum = btsNum;
  }

  public void setCGpsFlag(String cGpsFlag)
  {
    this.cGpsFlag = cGpsFlag;
  }

  public void setCRoad(String cRoad)
  {
    this.cRoad = cRoad;
  }

  public void setCRoadEn(String cRoadEn)
  {
    this.cRoadEn = cRoadEn;
  }

  public void setDRcvTime(String dRcvTime)
  {
    this.dRcvTime = dRcvTime;
  }

  public void setIBattery(int iBattery)
  {
    this.iBattery = iBattery;
  }

  public void setILat(double iLat)
  {
    this.iLat = iLat;
  }

  public void setILon(double iLon)
  {
    this.iLon = iLon;
  }

  public void setId(String id)
  {
    this.id = id;
  }
}
