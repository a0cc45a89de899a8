/* Stand-in for Google Play services' Api (stubs/): a marker naming an API given to GoogleApiClient.Builder.addApi. */
package com.google.android.gms.common.api;

public final class Api {
}
