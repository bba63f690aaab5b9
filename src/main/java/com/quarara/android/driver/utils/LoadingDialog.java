/*
 * Keeps at most one ProgressDialog spinner: show dismisses any current dialog before building a
 * new one, and dismiss closes it and clears the reference.
 */
package com.quarara.android.driver.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
	ProgressDialog mypDialog;

	/**
	 * Valid only after show and before dismiss; otherwise mypDialog is null.
	 */
	public boolean isShowing() {
		return mypDialog.isShowing();
	}

	public void show(Context context, String info, boolean cancel) {
		dismiss();
		mypDialog = new ProgressDialog(context);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage(info);
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(cancel);
		mypDialog.show();
	}

	public void dismiss() {
		if (mypDialog != null) {
			mypDialog.dismiss();
			mypDialog = null;
		}
	}
}
