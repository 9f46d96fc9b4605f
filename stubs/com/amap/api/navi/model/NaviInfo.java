// Stand-in for the AMap navigation SDK's NaviInfo (guidance information); only passed to listeners, nothing fills it here.
package com.amap.api.navi.model;

public class NaviInfo {
}
