/*
 * A ConfigPost request whose form parameters are the map given to the constructor. getParams
 * returns that same map object rather than a copy, so later changes to the map reach the request.
 */
package com.rensara.sshome.ui;

import com.android.volley.Response;
import com.rensara.sshome.http.ConfigPost;

import java.util.HashMap;
import java.util.Map;

class TopBannerActivity$6 extends ConfigPost
{
  final TopBannerActivity activity;
  final HashMap params;

  TopBannerActivity$6(TopBannerActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params)
  {
    super(url, listener, errorListener);
    this.activity = activity;
    this.params = params;
  }

  @Override
  protected Map<String, String> getParams()
  {
    return this.params;
  }
}
