/*
 * Holds the Context it was built with in a final field and offers no methods.
 */
package com.tasogo.comm;

import android.content.Context;

/** Made by the device screens with themselves; they call nothing on it. */
public class CommHelper {

	final Context context;

	public CommHelper(Context context) {
		this.context = context;
	}
}
