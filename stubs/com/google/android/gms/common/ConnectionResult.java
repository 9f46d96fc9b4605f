// Stand-in for Google Play services' ConnectionResult: result codes.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
