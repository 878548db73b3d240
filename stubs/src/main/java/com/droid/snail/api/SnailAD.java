/*
 * Stand-in for the ad SDK's com.droid.snail.api.SnailAD, written from its caller GameActivity
 * (init(Context)): it keeps the context and logs; no ads are shown.
 */
package com.droid.snail.api;

import android.content.Context;
import android.util.Log;

public class SnailAD {

	private static Context sContext;

	public static void init(Context context) {

		sContext = context;
		Log.i("SnailAD", "ads set up for " + context.getPackageName());
	}
}
