/*
 * Keeps the search button in step with the search box. Only afterTextChanged acts: empty text
 * disables the button and shows top_nosearch, and any other text enables it with top_search.
 */
package com.ellavel.qchapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ellavel.qchapp.whgsxy.R;

class MainSearchTextWatcher implements TextWatcher {
	final MainActivity activity;

	MainSearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace counts as text, so a single space enables the button.
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchButton.setEnabled(false);
			activity.searchIcon.setImageResource(R.drawable.top_nosearch);
		} else {
			activity.searchButton.setEnabled(true);
			activity.searchIcon.setImageResource(R.drawable.top_search);
		}
	}
}
