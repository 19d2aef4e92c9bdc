/*
 * Wraps android.util.Log at error, debug and verbose levels behind isDebug, which returns false,
 * so none of these calls writes anything.
 */
package com.tools.gifapp.util;

import android.util.Log;

public class DebugLog {

	static public boolean isDebug() {
		return false;
	}

	static public void error(String tag, String message) {
		if (isDebug()) {
			Log.e(tag, message);
		}
	}

	static public void debug(String tag, String message) {
		if (isDebug()) {
			Log.d(tag, message);
		}
	}

	static public void verbose(String tag, String message) {
		if (isDebug()) {
			Log.v(tag, message);
		}
	}
}
