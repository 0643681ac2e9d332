/*
 * Click handler that closes the current dialog through CommonUtils.dismissDialog. It keeps the
 * ChoiceBedPositionActivity it was built with, and a click does nothing beyond the dismiss.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellavel.qchapp.util.CommonUtils;

class ChoiceBedPositionButtonListener implements OnClickListener {
					final ChoiceBedPositionActivity activity;

					ChoiceBedPositionButtonListener(ChoiceBedPositionActivity activity) {
						super();
						this.activity = activity;
					}

					@Override
					public void onClick(View v) {
						CommonUtils.dismissDialog();
					}
				}
