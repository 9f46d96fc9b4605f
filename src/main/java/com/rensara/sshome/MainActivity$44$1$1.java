/*
 * Delayed logout step queued by MainActivity$44$1. It reaches the activity through two outer
 * links, clears stored login data, starts LoginActivity from the application context and finishes
 * the activity.
 */
package com.rensara.sshome;

import android.content.Intent;

class MainActivity$44$1$1
    implements Runnable
{
    final MainActivity$44$1 outer;

    MainActivity$44$1$1(MainActivity$44$1 outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        MainActivity.clearLoginInfo();
        Intent intent = new Intent(outer.outer.activity.getApplication(), LoginActivity.class);
        outer.outer.activity.startActivity(intent);
        outer.outer.activity.finish();
    }
}
