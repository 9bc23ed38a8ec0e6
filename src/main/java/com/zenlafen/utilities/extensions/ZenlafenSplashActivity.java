package com.zenlafen.utilities.extensions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class ZenlafenSplashActivity extends Activity implements Runnable {

	private Class<?> cls;
	
	/**
	 * The delay is in milliseconds. The Handler is bound to the calling thread's looper, so this
	 * must be called on the main thread.
	 */
	protected void splash(Class<?> cls, int timeout) {
		this.cls = cls;
		Handler handler = new Handler();
		handler.postDelayed(this, timeout);
	}

	@Override
	public void run() {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Finishing the splash screen keeps it out of the back stack.
		finish();
	}

}
