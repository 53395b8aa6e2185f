/*
 * Builds a dialog without a title bar that shows the custom_dialog layout.
 */
package com.obvovan.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zalnodor.aos.zw.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);

		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
	}

}
