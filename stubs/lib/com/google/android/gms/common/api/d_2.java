// Stand-in for Google Play services GoogleApiClient under its obfuscated name d_2 (a type the app passes as null).
package com.google.android.gms.common.api;

public abstract class d_2 extends GoogleApiClient {
}
