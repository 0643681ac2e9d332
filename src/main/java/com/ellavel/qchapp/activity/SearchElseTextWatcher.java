/*
 * Keeps the search control of SearchElseActivity in step with the input field. After every edit,
 * an empty field disables searchLayout and shows the inactive icon, and any text enables it with
 * the active icon.
 */
package com.ellavel.qchapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ellavel.qchapp.whgsxy.R;

class SearchElseTextWatcher implements TextWatcher {
	final SearchElseActivity activity;

	SearchElseTextWatcher(SearchElseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// This runs after each change, so deleting the last character switches back to the
		// disabled state at once.
		if (TextUtils.isEmpty(editable.toString())) {
			activity.searchLayout.setEnabled(false);
			activity.searchImage.setImageResource(R.drawable.top_nosearch);
		} else {
			activity.searchLayout.setEnabled(true);
			activity.searchImage.setImageResource(R.drawable.top_search);
		}
	}

	/**
	 * Only the final text matters, so the before and during callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
