/*
 * Copies the bar's rating into the activity's grade, dropping any fraction, so 3.5 becomes 3. User
 * and programmatic changes are treated the same.
 */
package com.ellavel.qchapp.activity;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final CurriculaDetailsActivty activity;

	RatingChangeListener(CurriculaDetailsActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.grade = (int) rating;
	}
}
