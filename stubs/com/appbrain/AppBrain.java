// Stand-in for the AppBrain ad SDK, which no registry here serves. The app only calls init();
// this stand-in shows no ads and does nothing.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

	private AppBrain() {
	}

	/**
	 * The real SDK's init sets up its ad service; this one returns at once.
	 */
	public static void init(Context context) {
	}
}
