/*
 * Volley response listener for an APIResult whose onResponse has an empty body, so a response
 * leaves the activity unchanged.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;

class MainActivityForGMap$20
  implements Response.Listener<APIResult>
{
  final MainActivityForGMap activity;

  MainActivityForGMap$20(MainActivityForGMap paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onResponse(APIResult paramAPIResult)
  {
  }
}
