/*
 * Drives the periodic refresh of member locations on the map screen. A what=1 message calls
 * LocationRefresher with the group's member ids and then schedules the next what=1 after the
 * group's flush time.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.os.Message;

import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.utils.L;

import java.lang.ref.WeakReference;

class MainActivityForGMap$LocationRefreshHandler extends Handler {
    public MainActivityForGMap$LocationRefreshHandler(WeakReference refActivity) {
        super();
        this.mapRef = refActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // The activity is held weakly so queued messages do not keep it alive; once it is
        // collected, messages are ignored.
        MainActivityForGMap map = (MainActivityForGMap) mapRef.get();
        if (map == null) return;
        // Every incoming message first clears any pending what=1, so at most one refresh stays
        // queued after this one reschedules.
        if (map.refreshHandler.hasMessages(1)) {
            map.refreshHandler.removeMessages(1);
        }
        switch (message.what) {
            case 100: {
                L.i("LocationRefresher refreshLocationStatus");
                // what=100 only logs and sends a copy of itself again 1000 ms later.
                sendMessageDelayed(Message.obtain(message), 1000);
                break;
            }
            case 1:
                L.i("LocationRefresher refreshLocationStatus");
                new LocationRefresher().refreshLocationStatus(map, map.getGroupMemberIds());
                // Rescheduling stops when the refresh handler or the current group is null.
                if (map.refreshHandler != null && MainActivityForGMap.currentGroup != null) {

                    long time;
                    // Rescue type 2 uses SafeCloudApp.getFlushTime, other types use the base flush
                    // time. Both are read as seconds, so a value of 30 gives a 30000 ms delay.
                    if (MainActivityForGMap.currentGroup.getIRescueType() == 2) {
                        time = (long) (SafeCloudApp.getFlushTime() * 1000);
                    } else {
                        time = SafeCloudApp.getBaseFlushTime() * 1000;
                    }
                    map.refreshHandler.sendEmptyMessageDelayed(1, time);
                }
                break;
        }
    }

    private int retryCount = 0;
    private WeakReference mapRef;
}
