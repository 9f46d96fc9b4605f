/*
 * Listener for the add-group-user request sent by MainActivityForGMap$36. Its onResponse has an
 * empty body, so the reply is received but nothing reacts to it.
 */
package com.rensara.sshome;

import com.android.volley.Response;
import com.rensara.sshome.model.APIResult;

class MainActivityForGMap$36$1
  implements Response.Listener<APIResult>
{
  final MainActivityForGMap$36 groupCallback;

  MainActivityForGMap$36$1(MainActivityForGMap$36 groupCallback)
  {
    this.groupCallback = groupCallback;
  }

  public void onResponse(APIResult result)
  {
  }
}
