// Stand-in for the AMap SDK's LocationProviderProxy: names of the location providers.
package com.amap.api.location;

public class LocationProviderProxy {
    /** AMap's network positioning; served here by Android's network provider. */
    public static final String AMapNetwork = "lbs";
}
