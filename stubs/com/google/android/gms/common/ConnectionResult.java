/* Stand-in for Google Play services' ConnectionResult (stubs/): only the success code; no failure is ever reported here. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
