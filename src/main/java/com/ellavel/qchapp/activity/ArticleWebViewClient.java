package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.MapActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ArticleWebViewClient extends WebViewClient {
  final ArticleActivity activity;

  ArticleWebViewClient(ArticleActivity articleActivity) {
    this.activity = articleActivity;
  }

  public void onPageFinished(WebView view, String url) {
    activity.hideLoading();
    super.onPageFinished(view, url);
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Log.e("url", url);
    String furl;
    String pintu;
    if ((url.startsWith("video")) || (url.endsWith("mp4"))) {
      int index = url.lastIndexOf("http://");
      if (index != -1) {
         furl = url.substring(index, url.length());
        Intent videoIt = new Intent("android.intent.action.VIEW");
        videoIt.setDataAndType(Uri.parse(furl), "video/mp4");
        activity.startActivity(videoIt);
        return true;
      }
    } else if (((url.endsWith("jpg")) || (url.endsWith("png"))) && (url.startsWith("http"))) {
      CommonUtils.showImagePreview(activity, url);
      return true;
    } else if ((url.startsWith("music")) || (url.endsWith("mp3"))) {
      int index = url.lastIndexOf("http://");
      if (index != -1) {
         furl = url.substring(index, url.length());
        Intent videoIt = new Intent("android.intent.action.VIEW");
        videoIt.setDataAndType(Uri.parse(furl), "audio/mp3");
        activity.startActivity(videoIt);
        return true;
      }
    } else if (url.startsWith("map://")) {
      try {
        url = URLDecoder.decode(url, "utf-8");
      } catch (UnsupportedEncodingException e1) {
        e1.printStackTrace();
      }
      // map://<coordinates>;<title>
      String coords = url.substring(url.indexOf("//") + 2, url.indexOf(";"));
      String title = url.substring(url.indexOf(";") + 1, url.length());
      String[] parts = coords.split(",");
      if ((parts != null) && (parts.length == 2)) {
        double first = Double.parseDouble(parts[0]);
        double second = Double.parseDouble(parts[1]);
        // smaller value goes first
        pintu = first > second ? second+","+first : coords;

        DataEntity bd = new DataEntity();
        bd.latlng = pintu;
        bd.title = title;

          Intent intent = new Intent(activity, MapActivity.class);
          intent.putExtra("latlng", bd);
          intent.putExtra("searchType", 1);
          activity.startActivity(intent);
          AppUtil.slideLeftIn(activity);
        return true;
      }
      return true;
    }
    else {
        view.loadUrl(url);
      }

      return super.shouldOverrideUrlLoading(view, url);
    }
}
