package com.zenlafen.utilities.extensions;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlafen.utilities.R;

/**
 * Shows a progress dialog for the task's whole life: shown in onPreExecute, dismissed in
 * onPostExecute, or in onCancelled.
 */
public abstract class ZenlafenAsyncTask<Params, Progress, Result>  extends AsyncTask<Params, Progress, Result> {
	
	private Context mContext;
	private ProgressDialog mProgressDialog;
	
	public ZenlafenAsyncTask(Context context) {
		// The default dialog message comes from R.string.loading.
		init(context, context.getString(R.string.loading));
	}
	
	public ZenlafenAsyncTask(Context context, int messageId) {
		init(context, context.getString(messageId));
	}
	
	public ZenlafenAsyncTask(Context context, String message) {
		init(context, message);
	}
	
	private void init(Context context, String message) {
		mContext = context;
		// A ProgressDialog needs an Activity context to show; a plain application context fails
		// when the dialog is shown.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
	}
	
	protected Context getContext() {
		return mContext;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog.show();
	}
	
	@Override
	protected void onPostExecute(Result result) {
		// Subclasses that override this must call super, or the dialog stays on screen.
		super.onPostExecute(result);
		mProgressDialog.dismiss();
	}
	
	@Override
	protected void onCancelled() {
		// A cancelled task gets no onPostExecute, so its dialog is dismissed here.
		super.onCancelled();
		mProgressDialog.dismiss();
	}
	
	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}
}
