/*
 * Applies SearchLoadTask results to SearchElseActivity's list view on the main thread. Every
 * message first dismisses the progress dialog and ends the refresh, then acts on its code. Code 1
 * sets a new adapter for the current searchAction, 2 pushes the larger list into the existing
 * adapter, and 101 shows emptyHint and sets adapters over the current lists. Codes 5 and 6 show a
 * toast and raise one vote locally. In cases 1 and 2, the footer and pull-to-load are switched by
 * whether the list fills whole pages of 20.
 */
package com.ellavel.qchapp.activity;

import android.os.Handler;
import android.os.Message;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.ActContAdapter;
import com.ellavel.qchapp.adapter.NoticeAdapter;
import com.ellavel.qchapp.adapter.ThematicGridAdapter;
import com.ellavel.qchapp.entity.ActCont;

class SearchResultHandler extends Handler {
	final SearchElseActivity activity;

	SearchResultHandler(SearchElseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		AppUtil.dismissProgress();
		activity.refreshFinished();
		switch (message.what) {
		default:
			break;
		// On page one, fewer than 20 items means no further page, so the footer is removed and
		// loading more is disabled; with 20 or more the footer is added once.
		case 1:
			if (activity.searchAction.equals("workssearch")) {
				if (activity.actList.size() < 20) {
					// Checking the footer count keeps the footer from being removed twice or added
					// twice across repeated messages.
					if (activity.listView.getFooterViewsCount() > 0) {
						activity.listView.removeFooterView(activity.listView.footerView);
						activity.listView.setPullLoadEnable(false);
					}
				} else if (activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.listView.footerView);
					activity.listView.setPullLoadEnable(true);
				}
				// Page one always sets a new adapter over the current list, so the view shows only
				// this search's results.
				activity.actAdapter = new ActContAdapter(activity, activity.actList);
				activity.listView.setAdapter(activity.actAdapter);
				activity.listView.onLoadComplete();
			} else if (activity.searchAction.equals("activitysearch")) {
				if (activity.thematicList.size() < 20) {
					if (activity.listView.getFooterViewsCount() > 0) {
						activity.listView.removeFooterView(activity.listView.footerView);
						activity.listView.setPullLoadEnable(false);
					}
				} else if (activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.listView.footerView);
					activity.listView.setPullLoadEnable(true);
				}
				activity.thematicAdapter = new ThematicGridAdapter(activity, activity.thematicList);
				activity.listView.setAdapter(activity.thematicAdapter);
				activity.listView.onLoadComplete();
			} else if (activity.searchAction.equals("noticesearch")) {
				if (activity.noticeList.size() < 20) {
					if (activity.listView.getFooterViewsCount() > 0) {
						activity.listView.removeFooterView(activity.listView.footerView);
						activity.listView.setPullLoadEnable(false);
					}
				} else if (activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.listView.footerView);
					activity.listView.setPullLoadEnable(true);
				}
				activity.noticeAdapter = new NoticeAdapter(activity, activity.noticeList);
				activity.listView.setAdapter(activity.noticeAdapter);
				activity.listView.onLoadComplete();
			}
			break;

		// Later pages are compared with page times 20: on page 3, 55 items is below 60, so loading
		// stops, while 60 items keeps it enabled.
		case 2:
			if (activity.searchAction.equals("workssearch")) {
				if (activity.actList.size() < activity.page * 20) {
					if (activity.listView.getFooterViewsCount() > 0) {
						activity.listView.removeFooterView(activity.listView.footerView);
						activity.listView.setPullLoadEnable(false);
					}
				} else if (activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.listView.footerView);
					activity.listView.setPullLoadEnable(true);
				}
				// Expects actAdapter to have been set by an earlier page-one or 101 message.
				activity.actAdapter.updateContents(activity.actList, activity.status);
				activity.listView.onLoadComplete();
			} else if (activity.searchAction.equals("activitysearch")) {
				if (activity.thematicList.size() < activity.page * 20) {
					if (activity.listView.getFooterViewsCount() > 0) {
						activity.listView.removeFooterView(activity.listView.footerView);
						activity.listView.setPullLoadEnable(false);
					}
				} else if (activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.listView.footerView);
					activity.listView.setPullLoadEnable(true);
				}
				activity.thematicAdapter.updateThematics(activity.thematicList);
				activity.listView.onLoadComplete();
			} else if (activity.searchAction.equals("noticesearch")) {
				if (activity.noticeList.size() < activity.page * 20) {
					if (activity.listView.getFooterViewsCount() > 0) {
						activity.listView.removeFooterView(activity.listView.footerView);
						activity.listView.setPullLoadEnable(false);
					}
				} else if (activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.listView.footerView);
					activity.listView.setPullLoadEnable(true);
				}
				activity.noticeAdapter.setNotices(activity.noticeList);
				activity.listView.onLoadComplete();
			}
			break;

		case 5:
			AppUtil.dismissProgress();
			AppUtil.showToast(activity.emptyHint, activity);
			break;

		case 6:
			AppUtil.dismissProgress();
			// message.obj must be an Integer index into actList. The vote string is parsed, raised
			// by one and stored back ("7" becomes "8"), and isvote is set to "1".
			int i = ((Integer) message.obj).intValue();
			ActCont actcont = activity.actList.get(i);
			activity.actList.get(i).setVote(String.valueOf(1 + Integer.parseInt(actcont.getVote())));
			activity.actList.get(i).setIsvote("1");
			activity.actAdapter.updateContents(activity.actList, activity.status);
			break;

		// On failure the adapters are still replaced, so the view shows the current lists, which
		// are empty right after SearchResetTask.
		case 101:
			AppUtil.showToast(activity.emptyHint, activity);
			if (activity.searchAction.equals("workssearch")) {
				activity.actAdapter = new ActContAdapter(activity, activity.actList);
				activity.listView.setAdapter(activity.actAdapter);
			} else if (activity.searchAction.equals("activitysearch")) {
				activity.thematicAdapter = new ThematicGridAdapter(activity, activity.thematicList);
				activity.listView.setAdapter(activity.thematicAdapter);
			} else if (activity.searchAction.equals("noticesearch")) {
				activity.noticeAdapter = new NoticeAdapter(activity, activity.noticeList);
				activity.listView.setAdapter(activity.noticeAdapter);
			}
			break;
		}
	}
}
