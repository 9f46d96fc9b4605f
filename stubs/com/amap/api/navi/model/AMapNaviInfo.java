// Stand-in for the AMap navigation SDK's AMapNaviInfo (guidance information); only passed to listeners, nothing fills it here.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
