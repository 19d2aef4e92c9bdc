// Stand-in for Play services' Status, only so that the app's com.google.android.gms.b classes compile.
package com.google.android.gms.common.api;

public class Status {
}
