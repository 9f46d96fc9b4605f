/*
 * Parses a scanned QR string into six optional fields, unitcode, md5, type, appcode, id and token,
 * through the static parse. content must not be null; text lacking HomeClient's QR header yields
 * an object with every field null, and any key not present also leaves its field null.
 */
package com.rensara.sshome.model;

import com.rensara.sshome.http.HomeClient;

public class BackeyScanResult
{
  private String appcode;
  private String id;
  private String md5;
  private String token;
  private String type;
  private String unitcode;

  public static BackeyScanResult parse(String content)
  {
    BackeyScanResult result = new BackeyScanResult();
    if (content.contains(HomeClient.getQRHeader()))
    {
      // Takes the text after the first '?'; with no '?', indexOf gives -1, so the whole content is
      // split on '&'.
      String[] params = content.substring(1 + content.indexOf("?")).split("&");
      for (String param : params)
      {
        // Limit -1 keeps empty values, so "md5=" sets md5 to an empty string; in "a=b=c" only b is
        // used, and items without '=' are skipped. Keys are trimmed and case-sensitive, unknown
        // keys are ignored and a repeated key keeps its last value; for example "?id=7&type=2"
        // sets id to 7 and type to 2.
        String[] pair = param.split("=", -1);
        if (pair.length < 2)
          continue;
        if (pair[0].trim().equals("unitcode"))
          result.setUnitcode(pair[1].trim());
        else if (pair[0].trim().equals("md5"))
          result.setMd5(pair[1].trim());
        else if (pair[0].trim().equals("type"))
          result.setType(pair[1].trim());
        else if (pair[0].trim().equals("appcode"))
          result.setAppcode(pair[1].trim());
        else if (pair[0].trim().equals("id"))
          result.setId(pair[1].trim());
        else if (pair[0].trim().equals("token"))
          result.setToken(pair[1].trim());
      }
    }
    return result;
  }

  public String getAppcode()
  {
    return this.appcode;
  }

  public String getId()
  {
    return this.id;
  }

  public String getMd5()
  {
    return this.md5;
  }

  public String getToken()
  {
    return this.token;
  }

  public String getType()
  {
    return this.type;
  }

  public String getUnitcode()
  {
    return this.unitcode;
  }

  public void setAppcode(String appcode)
  {
    this.appcode = appcode;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setMd5(String md5)
  {
    this.md5 = md5;
  }

  public void setToken(String token)
  {
    this.token = token;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setUnitcode(String unitcode)
  {
    this.unitcode = unitcode;
  }
}
