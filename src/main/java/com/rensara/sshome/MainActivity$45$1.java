/*
 * Clears stored login data, starts LoginActivity with an intent built on the application context,
 * and finishes the activity held by MainActivity$45.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivity$45$1
    implements Runnable
{
    final MainActivity$45 outer;

    MainActivity$45$1(MainActivity$45 outer)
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
