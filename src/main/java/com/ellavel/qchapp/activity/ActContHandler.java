/*
 * Applies the results of a news load to ActContActivity on the thread this handler is bound to.
 * Every message first hides the loading views. Then what 1 builds a new adapter for a first load,
 * what 2 refreshes the existing adapter after another page, and what 101 shows a toast and steps
 * the page back. Cases 1 and 2 also add or remove the list footer, which switches
 * pull-to-load-more on or off.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.NewsListAdapter;

class ActContHandler extends Handler {
   final ActContActivity activity;

   ActContHandler(ActContActivity activity) 
  {
    this.activity = activity;
  }

   @Override
   public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // Any message hides the loading views.
    if (activity.loadingLayout.getVisibility() == View.VISIBLE)
      activity.loadingLayout.setVisibility(View.GONE);
    activity.hideLoading();
    switch (msg.what)
    {
    case 1:
      // Fewer than 20 items means the first page came back short and there is nothing more to
      // load, so the footer and load-more are removed. With 20 or more, they are added back if
      // they are missing.
      if (activity.news.size() < 20)
      {
        if (activity.listView.getFooterViewsCount() > 0)
        {
          activity.listView.removeFooterView(activity.listView.footerView);
          activity.listView.setPullLoadEnable(false);
        }
      }
      else if (activity.listView.getFooterViewsCount() < 1)
      {
        activity.listView.addFooterView(activity.listView.footerView);
        activity.listView.setPullLoadEnable(true);
      }
      activity.titleView.setText(activity.thematic.getTitle());
      // A new adapter is built on every first load; case 2 calls updateItems on it, so case 2
      // needs case 1 to have run first.
      activity.adapter = new NewsListAdapter(activity, activity.news, activity.thematic);
      activity.listView.setAdapter(activity.adapter);
      activity.listView.onLoadComplete();
      break;
    case 101:
      AppUtil.showToast("暂无数据", activity);
      // A page that did not come is asked for again by the next load-more.
      if (activity.page > 1)
        activity.page -= 1;
      activity.listView.onLoadComplete();
      break;
    case 2:
    	// The item count is checked against the size of all pages so far. For example, page 3 with
    	// 52 items is below 60, so the last page was short and load-more is turned off.
    	if (activity.news.size() < (activity.page * 20))
        {
          if (activity.listView.getFooterViewsCount() > 0)
          {
            activity.listView.removeFooterView(activity.listView.footerView);
            activity.listView.setPullLoadEnable(false);
          }
        }
        else if (activity.listView.getFooterViewsCount() < 1)
        {
          activity.listView.addFooterView(activity.listView.footerView);
          activity.listView.setPullLoadEnable(true);
        }
        activity.titleView.setText(activity.thematic.getTitle());
        activity.adapter.updateItems(activity.news);
        activity.listView.onLoadComplete();
        break;
    }
  }
}
