/*
 * Public-field pair of a name and an id; both start null.
 */
package com.rensara.sshome.model;

public class AddrItem
{
  public String cName;
  public String id;
}
