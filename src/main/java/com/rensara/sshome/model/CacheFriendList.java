/*
 * Pairs a data version string with a result string; nothing here parses or compares them, and both
 * start null.
 */
package com.rensara.sshome.model;

public class CacheFriendList
{
  private String dataVer;
  private String result;

  public String getDataVer()
  {
    return this.dataVer;
  }

  public String getResult()
  {
    return this.result;
  }

  public void setDataVer(String dataVer)
  {
    this.dataVer = dataVer;
  }

  public void setResult(String result)
  {
    this.result = result;
  }
}
