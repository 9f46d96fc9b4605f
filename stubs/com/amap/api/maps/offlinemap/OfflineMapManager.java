// Stand-in for the AMap SDK's OfflineMapManager: no offline map data can be had here. A city asked for
// is recorded as downloaded at once (its listener hears status 4, success, at 100 %), and the list gives the cities recorded.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapManager {
    private static final List<OfflineMapCity> downloaded = new ArrayList<OfflineMapCity>();
    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public List<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>(downloaded);
    }

    public void downloadByCityName(String name) {
        boolean known = false;
        for (OfflineMapCity city : downloaded) known |= city.getCity().equals(name);
        if (!known) downloaded.add(new OfflineMapCity(name));
        if (listener != null) listener.onDownload(4, 100, name);
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
    }
}
