package com.zenlafen.utilities.extensions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class ZenlafenSplashActivity extends Activity implements Runnable {

	private Class<?> cls;
	private Handler handler = new Handler();
	
	/**
	 * The delay is in milliseconds. The Handler is bound to the looper of the thread that created
	 * the activity, its main thread.
	 */
	protected void splash(Class<?> cls, int timeout) {
		this.cls = cls;
		handler.postDelayed(this, timeout);
	}

	@Override
	protected void onDestroy() {
		// A splash left before its delay starts nothing.
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public void run() {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Finishing the splash screen keeps it out of the back stack.
		finish();
	}

}
