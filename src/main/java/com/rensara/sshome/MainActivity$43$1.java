/*
 * Posted by MainActivity$43 with a 2000 ms delay. It clears stored login data, starts
 * LoginActivity with an intent built on the application context, and finishes the main activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivity$43$1
    implements Runnable
{
    final MainActivity$43 outer;

    MainActivity$43$1(MainActivity$43 outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        MainActivity.clearLoginInfo();
        Intent intent = new Intent(outer.activity.getApplication(), LoginActivity.class);
        outer.activity.startActivity(intent);
        outer.activity.finish();
    }
}
