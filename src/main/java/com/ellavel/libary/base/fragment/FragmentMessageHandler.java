/*
 * Routes each Message filled in by parseResponse to one of the fragment's on* hooks by its what
 * code. This runs on the thread whose looper the handler was created on. Codes outside 0 to 5 are
 * dropped without any call.
 */
package com.ellavel.libary.base.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 数据解析反馈
 */
class FragmentMessageHandler extends Handler {

    final BaseListFragment fragment;

    FragmentMessageHandler(BaseListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * 0为启动 1为加载完成 2为获取数据为空 3获取解析数据出错 4暂无更多 5上拉请求时暂无更多
     * 
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            fragment.onLoadStart(msg);
            break;
        case 1:
            fragment.onDataLoaded(msg);
            break;
        case 2:
            fragment.onEmptyData(msg);
            break;
        case 3:
            fragment.onParseError(msg);
            break;
        case 4:
            fragment.onNoMoreData(msg);
            break;
        case 5:
            fragment.onLoadMoreEmpty(msg);
            break;
        default:
            break;
        }
    }

}
