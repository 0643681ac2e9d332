/*
 * Opens ArticleActivity for a NewsListAdapter's header item when its header image is clicked. It
 * copies the header's id, title, date, description and thumbnail into a DataEntity, fills the
 * school, faculty and work fields with empty strings, and sets the type to "5". The entity is sent
 * together with the id and a fixed page title.
 */
package com.ellavel.qchapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.ArticleActivity;
import com.ellavel.qchapp.entity.DataEntity;

class ArticleOpenListener implements  View.OnClickListener
	{
		final NewsListAdapter adapter;
		
		ArticleOpenListener(NewsListAdapter adapter){
			this.adapter=adapter;
		}
		
		@Override
		public void onClick(View v) {
			/*
			 * 使用ArticleActivity 
			 */
			  DataEntity mWebdata=new DataEntity();
			  mWebdata.id=adapter.header.getId();
			  mWebdata.school="";
			  mWebdata.title=adapter.header.getTitle();
			  mWebdata.date=adapter.header.getAdddate();
			  mWebdata.description=adapter.header.getDes();
			  mWebdata.thumb=adapter.header.getThumb();
			  mWebdata.faculty="";
			  mWebdata.work="";
			  mWebdata.type="5";
			  Intent intent=new Intent(adapter.context,ArticleActivity.class);
			  intent.putExtra("aid", adapter.header.getId());
			  intent.putExtra("webdata", mWebdata);
			  intent.putExtra("qtitle", "活动详情");
			  adapter.context.startActivity(intent);
			  // The cast requires the adapter's context to be an Activity.
			  AppUtil.slideLeftIn((Activity) adapter.context);
		}
		
	}
