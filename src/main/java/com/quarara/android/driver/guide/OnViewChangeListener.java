/*
 * A single-method callback that hands one int to OnViewChange.
 */
package com.quarara.android.driver.guide;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
