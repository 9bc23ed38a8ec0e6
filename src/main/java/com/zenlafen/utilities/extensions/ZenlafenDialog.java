package com.zenlafen.utilities.extensions;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title bar whose layout is set in the constructor, so subclasses may look up
 * views in their field initializers.
 */
public class ZenlafenDialog extends Dialog {
	
	public ZenlafenDialog(Context context, int layoutResID) {
		super(context);
		// This must come before setContentView: Android throws when a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResID);
	}
	
	/**
	 * Dialog has no getString of its own; these read the context's resources.
	 */
	public String getString(int resId) {
		return getContext().getString(resId);
	}
	
	public String getString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}
}
