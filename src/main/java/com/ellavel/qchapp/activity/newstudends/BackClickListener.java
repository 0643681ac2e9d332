/*
 * Forwards a click to the owning PureWebViewActivity's back_To method, passing along the clicked
 * view unchanged.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener
{
    final PureWebViewActivity activity;

    BackClickListener(PureWebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.back_To(v);
    }
}
