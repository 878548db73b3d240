/*
 * Stand-in for the ad SDK's com.droid.snail.api.SnailAD, written from its caller GameActivity
 * (init(Context)): it logs; no ads are shown.
 */
package com.droid.snail.api;

import android.content.Context;
import android.util.Log;

public class SnailAD {

	public static void init(Context context) {
		Log.i("SnailAD", "ads set up for " + context.getPackageName());
	}
}
