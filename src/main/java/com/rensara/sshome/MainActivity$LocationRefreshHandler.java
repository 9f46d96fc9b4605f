/*
 * Drives a repeating location refresh for MainActivity through a handler that holds the activity
 * weakly, so messages do nothing once the activity is gone. Message 1 refreshes location status
 * for the group members and schedules the next message 1. Message 100 sends a copy of itself again
 * after one second.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.os.Message;

import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.utils.L;

import java.lang.ref.WeakReference;

class MainActivity$LocationRefreshHandler extends Handler
{
  private WeakReference activityRef;
  private int pending = 0;

  public MainActivity$LocationRefreshHandler(WeakReference paramWeakReference)
  {
    this.activityRef = paramWeakReference;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    MainActivity localMainActivity = (MainActivity)this.activityRef.get();
    if (localMainActivity != null)
    {
      // Any queued message 1 on the activity's refreshHandler is removed before dispatch, so a
      // message 1 run leaves only the one it schedules below.
      if (localMainActivity.refreshHandler.hasMessages(1))
        localMainActivity.refreshHandler.removeMessages(1);
      switch (paramMessage.what)
      {
      case 1:
        L.i("LocationRefresher refreshLocationStatus");
        LocationRefresher localLocationRefresher = new LocationRefresher();
        localLocationRefresher.refreshLocationStatus(localMainActivity, localMainActivity.getGroupMemberIds());
        if ((localMainActivity.refreshHandler != null) && (MainActivity.currentGroup != null))
        {
          // The delay is getFlushTime() seconds when the current group's getIRescueType() is 2 and
          // getBaseFlushTime() seconds otherwise; a value of 5 becomes 5000 ms.
          long l = MainActivity.currentGroup.getIRescueType() == 2 ? (long)(SafeCloudApp.getFlushTime() * 1000) : SafeCloudApp.getBaseFlushTime() * 1000;
          localMainActivity.refreshHandler.sendEmptyMessageDelayed(1, l);
        }
        return;
      case 100:
        L.i("LocationRefresher refreshLocationStatus");
        // the message being dispatched is still in use, so a copy is queued
        sendMessageDelayed(Message.obtain(paramMessage), 1000L);
        return;
      default:
        return;
      }
    }
  }
}
