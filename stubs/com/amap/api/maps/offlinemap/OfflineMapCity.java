// Stand-in for the AMap SDK's OfflineMapCity: a city of offline map data.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;

    public OfflineMapCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
