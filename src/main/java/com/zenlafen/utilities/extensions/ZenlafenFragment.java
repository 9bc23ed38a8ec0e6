/*
 * Fragment base that carries an icon and a title resource ID for a host to read back; both stay 0
 * until set.
 */
package com.zenlafen.utilities.extensions;

import android.support.v4.app.Fragment;

public class ZenlafenFragment extends Fragment {
	
	private int iconId;
	private int titleId;
	
	public void setIconTitle(int iconId, int titleId) {
		setIcon(iconId);
		setTitle(titleId);
	}
	
	public void setIcon(int iconId) {
		this.iconId = iconId;
	}
	
	public void setTitle(int titleId) {
		this.titleId = titleId;
	}
	
	public int getIconId() {
		return iconId;
	}
	
	public int getTitleId() {
		return titleId;
	}
}
