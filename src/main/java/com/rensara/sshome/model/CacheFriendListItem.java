/*
 * Holds one friend entry: a friend id, a nickname and an int relationship code. The code reads 0
 * until set, and its values are not interpreted anywhere in this class.
 */
package com.rensara.sshome.model;

public class CacheFriendListItem
{
  private String cFriendId;
  private String cNickname;
  private int iRelationShip;

  public String getCFriendId()
  {
    return this.cFriendId;
  }

  public String getCNickname()
  {
    return this.cNickname;
  }

  public int getIRelationShip()
  {
    return this.iRelationShip;
  }

  public void setCFriendId(String cFriendId)
  {
    this.cFriendId = cFriendId;
  }

  public void setCNickname(String cNickname)
  {
    this.cNickname = cNickname;
  }

  public void setIRelationShip(int iRelationShip)
  {
    this.iRelationShip = iRelationShip;
  }
}
