/*
 * Declares what a host activity supplies to library code: product consumability, a public key,
 * file-name Uri lookup, splash and icon resource IDs, and responder registration.
 */
package com.obvovan.lib;

import android.net.Uri;

public interface MainActivityUtility {
	public boolean isConsumable(String productId);

	public String getPublicKey();

	public Uri getUriFromFileName(String fileName);
	
	public int getSplashScreenLayout();
	
	public int getSplashScreenImageID();
	
	public int getSmallIcon();

	public void addResponder(ActivityResultResponder responder);
	
	public void removeResponder(ActivityResultResponder responder);	
}
