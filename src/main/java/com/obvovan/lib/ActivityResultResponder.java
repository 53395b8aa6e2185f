/*
 * Declares a handler for activity results, a destroy method and a shared French user-facing
 * message constant.
 */
package com.obvovan.lib;

import android.content.Intent;

public interface ActivityResultResponder {
	public final static String TOO_MUCH_APP = "Attention, beaucoup d'applications sont lancées sur votre tablette, ce qui risque de nuire à votre experience.";

	/**
	 * The boolean result is left to implementers; nothing here defines its meaning.
	 */
	abstract boolean onActivityResult(int requestCode, int resultCode,
			Intent data);

	public void destroy();
}
