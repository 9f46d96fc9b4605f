// Stand-in for the AMap navigation SDK's AMapNaviLocation (a position during navigation); only passed to listeners, nothing fills it here.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
