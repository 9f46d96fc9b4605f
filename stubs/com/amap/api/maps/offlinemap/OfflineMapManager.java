// Stand-in for the AMap SDK's OfflineMapManager: no offline map data can be downloaded here, so the
// list of downloaded cities is empty.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapManager {
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
    }

    public List<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
    }
}
