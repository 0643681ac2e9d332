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
    String mediaUrl;
    String latlng;
    if ((url.startsWith("video")) || (url.endsWith("mp4"))) {
      int index = url.lastIndexOf("http://");
      if (index != -1) {
         mediaUrl = url.substring(index, url.length());
        Intent videoIntent = new Intent("android.intent.action.VIEW");
        videoIntent.setDataAndType(Uri.parse(mediaUrl), "video/mp4");
        activity.startActivity(videoIntent);
        return true;
      }
    } else if (((url.endsWith("jpg")) || (url.endsWith("png"))) && (url.startsWith("http"))) {
      CommonUtils.showImagePreview(activity, url);
      return true;
    } else if ((url.startsWith("music")) || (url.endsWith("mp3"))) {
      int index = url.lastIndexOf("http://");
      if (index != -1) {
         mediaUrl = url.substring(index, url.length());
        Intent audioIntent = new Intent("android.intent.action.VIEW");
        audioIntent.setDataAndType(Uri.parse(mediaUrl), "audio/mp3");
        activity.startActivity(audioIntent);
        return true;
      }
    } else if (url.startsWith("map://")) {
      try {
        // The link is percent-decoded first so an encoded title comes through as plain text.
        url = URLDecoder.decode(url, "utf-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      // map://<coordinates>;<title>
      String coords = url.substring(url.indexOf("//") + 2, url.indexOf(";"));
      String title = url.substring(url.indexOf(";") + 1, url.length());
      String[] parts = coords.split(",");
      // Anything other than exactly two comma-separated parts opens no map, but the link is still
      // consumed by the later return true.
      if ((parts != null) && (parts.length == 2)) {
        double first = Double.parseDouble(parts[0]);
        double second = Double.parseDouble(parts[1]);
        // smaller value goes first
        latlng = first > second ? second+","+first : coords;

        DataEntity point = new DataEntity();
        point.latlng = latlng;
        point.title = title;

          Intent intent = new Intent(activity, MapActivity.class);
          intent.putExtra("latlng", point);
          intent.putExtra("searchType", 1);
          activity.startActivity(intent);
          AppUtil.slideLeftIn(activity);
        return true;
      }
      return true;
    }
    else {
        // Other links are loaded here, and the superclass result is still returned afterwards.
        view.loadUrl(url);
      }

      return super.shouldOverrideUrlLoading(view, url);
    }
}
