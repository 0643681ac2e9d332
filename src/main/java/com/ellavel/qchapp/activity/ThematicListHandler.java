/*
 * Applies results to ThematicListActivity's list. Codes 1 and 2 come from ThematicListLoadTask for
 * first and later pages. Codes 5 and 6 report a failed or successful vote, and 101 means no data.
 * Every message first hides the loading view and ends the refresh state, whatever its code.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.ActContAdapter;
import com.ellavel.qchapp.entity.ActCont;

class ThematicListHandler extends Handler {
  final ThematicListActivity activity;

  ThematicListHandler(ThematicListActivity thematicListActivity) {
    this.activity = thematicListActivity;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    if (activity.loadingView.getVisibility() == View.VISIBLE) {
      activity.loadingView.setVisibility(View.GONE);
    }

    activity.refreshFinished();

    switch (msg.what) {
    case 1:
      // A first page is full at 20 entries, the page size ThematicListLoadTask requests. With 13
      // entries no more pages exist, so the footer and pull-to-load are removed.
      if (activity.items.size() < 20) {
        if (activity.listView.getFooterViewsCount() > 0) {
          activity.listView.removeFooterView(activity.listView.footerView);
          activity.listView.setPullLoadEnable(false);
        }
      } else {
        if (activity.listView.getFooterViewsCount() < 1) {
          activity.listView.addFooterView(activity.listView.footerView);
          activity.listView.setPullLoadEnable(true);
        }
      }
      activity.adapter = new ActContAdapter(activity, activity.items);
      activity.listView.setAdapter(activity.adapter);
      activity.listView.onLoadComplete();
      break;
    case 2:
      // Later pages compare the total against page times 20: on page 3, 52 items is below 60, so
      // loading more is switched off. The footer-count checks stop the footer being added or
      // removed twice.
      if (activity.items.size() < activity.page * 20) {
        if (activity.listView.getFooterViewsCount() > 0) {
          activity.listView.removeFooterView(activity.listView.footerView);
          activity.listView.setPullLoadEnable(false);
        }
      } else {
        if (activity.listView.getFooterViewsCount() < 1) {
          activity.listView.addFooterView(activity.listView.footerView);
          activity.listView.setPullLoadEnable(true);
        }
      }
      // Later pages reuse the adapter created for the first page and only update its contents.
      activity.adapter.updateContents(activity.items, activity.status);
      activity.listView.onLoadComplete();
      break;
    case 5:
      AppUtil.dismissProgress();
      AppUtil.showToast(activity.voteFailedMsg, activity);
      break;
    case 6:
      AppUtil.dismissProgress();
      // obj holds the voted item's position. Its vote count, a numeric string, rises by one
      // locally and isvote becomes "1", without a reload.
      int position = (Integer) msg.obj;
      ActCont act = activity.items.get(position);
      act.setVote(String.valueOf(Integer.parseInt(act.getVote()) + 1));
      activity.items.get(position).setIsvote("1");
      activity.adapter.updateContents(activity.items, activity.status);
      break;
    case 101:
      AppUtil.showToast("暂无数据", activity);
      // A new adapter is still set, so the list shows whatever items holds, possibly nothing.
      activity.adapter = new ActContAdapter(activity, activity.items);
      activity.listView.setAdapter(activity.adapter);
      break;
    }
  }
}
