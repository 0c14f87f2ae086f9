// Play services stand-in: ConnectionResult (only SUCCESS).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
