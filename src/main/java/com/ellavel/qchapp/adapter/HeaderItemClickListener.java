/*
 * Opens the article screen for a tapped news header item, taking the entry from the clicked view's
 * tag.
 */
package com.ellavel.qchapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.ArticleActivity;
import com.ellavel.qchapp.entity.DataEntity;

class HeaderItemClickListener implements android.view.View.OnClickListener {

	HeaderItemClickListener(NewsAdapter newsAdapter) {
		this.adapter = newsAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a DataEntity or null, because any other type makes the cast below throw.
		Object tag = v.getTag();
		Intent it = new Intent(adapter.context,
				ArticleActivity.class);
		it.putExtra("webdata", (DataEntity) tag);
		
		it.putExtra("qtitle", "新闻");
		adapter.context.startActivity(it);
		// The adapter's context must be an Activity for this cast.
		AppUtil.slideLeftIn((Activity) adapter.context);
	}

	final NewsAdapter adapter;
}
