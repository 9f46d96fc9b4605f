// Stand-in for the AMap navigation SDK's AimLessModeStat (cruise-mode statistics); only passed to listeners, nothing fills it here.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
