/*
 * Shows one article page in a WebView, chosen by the "qtitle" extra and an article id, with a
 * favorite toggle and an optional bottom bar. onCreate stores the title before setContentView.
 * initViews then uses it both for the header text and to pick which API view URL
 * CommonUtils.buildApiUrl builds, while a news entry with its own url is loaded directly. The
 * favorite icon mirrors AppDatabase.isCollected for articleId, and clicks add or remove the stored
 * DataEntity. Back presses first close the info layer or step back in web history, and onStop
 * stops the Music service when musicPlaying is set.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.service.Music;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

public class ArticleActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView articleBackButton;
	private TextView articleTitleView;

	private ImageView shareButton;

	private ImageView favButton;

	private WebView webView;

	private DataEntity data;

	protected LinearLayout bottomInfoLayout;
	protected TextView infoBackButton;
    /**
     * When true, onStop stops the Music service.
     */
    public boolean musicPlaying;
    public boolean needBottom;
    private String articleId;
    private void share(){
    	
    }

	@Override
	protected void initViews() {
		// data must be present. articleId falls back to data.id when no "aid" extra is given.
		data = getIntent().getParcelableExtra("webdata");
		webView = (WebView) findViewById(R.id.web_webview);
		articleBackButton = (TextView) findViewById(R.id.article_back);
		articleTitleView = (TextView) findViewById(R.id.article_title);
		favButton = (ImageView) findViewById(R.id.article_fav);
		shareButton = (ImageView) findViewById(R.id.article_share);
		favButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		if(!title.equals("新闻")&&!title.equals("社团简介"))
		articleTitleView.setText(title);
		articleId = getIntent().getStringExtra("aid");
		if(articleId==null)
			articleId = data.id;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ArticleWebViewClient(this));
		showLoading = false;
		setLoadingVisible(true);
		String url = "";
		if(title.equals("新闻")){
			// A non-empty data.url is loaded as a direct URL, with the bottom bar hidden and no
			// custom WebViewClient.
			if(!TextUtils.isEmpty(data.url)){
				hideLoading();
				url = data.url;
				findViewById(R.id.article_bottom_layout).setVisibility(View.GONE);
				webView.setWebViewClient(null);
			}else{
				// With an empty data.url, the page comes from the "article" API view for
				// articleId, through ArticleWebViewClient.
				url = CommonUtils.buildApiUrl("article","id="+articleId);
			}
		}else if(title.equals("重要通知")||title.equals("公告公示")||title.equals("学术活动")){
			// Each of these three titles shares the notice view; only the id changes.
			url = CommonUtils.buildApiUrl("noticeview","id="+articleId);
		}else if(title.equals("活动详情")){
			url = CommonUtils.buildApiUrl("activityview","id="+articleId);
        }else if(title.equals("社团简介")){
            url = CommonUtils.buildApiUrl("teamview","id="+articleId);
        }
		// A title that matches none of the branches loads the empty url.
		webView.loadUrl(url);
		articleBackButton.setOnClickListener(new ArticleCloseListener(this));
		bottomInfoLayout = (LinearLayout) findViewById(R.id.common_image_info);
		if(bottomInfoLayout != null){
			infoBackButton = (TextView) bottomInfoLayout.findViewById(R.id.common_image_back);
		}
		
		// The icon reflects the stored state of articleId, which differs from data.id when an
		// "aid" extra was given.
		if(AppDatabase.getInstance().isCollected(articleId)){
			favButton.setImageResource(R.drawable.faved_icon);
		}else{
			favButton.setImageResource(R.drawable.fav_icon);
		}
		needBottom = getIntent().getBooleanExtra("needbottom", true);
        // The bottom bar is hidden when the stored user id is "0" or the caller passes needbottom
        // false; needbottom defaults to true.
        if(SharedPrefs.getString("user_id").equals("0") || !needBottom){
        	findViewById(R.id.article_bottom_layout).setVisibility(View.GONE);
        }
	}
	
	@Override
	public void onClick(View view) {
		if(view==shareButton){
			share();
		}else if(view == favButton) {
			if(AppDatabase.getInstance().isCollected(articleId)){
				favButton.setImageResource(R.drawable.fav_icon);
				// Removing deletes the row by c_id, with single quotes doubled so the id stays one
				// SQL literal, e.g. a'b becomes 'a''b'.
				AppDatabase.getInstance().deleteRows("table_collect", "c_id = '"+String.valueOf(articleId).replace("'", "''")+"'");
				AppUtil.showToast("已取消收藏", this);
			}else{
				// Saving stores the whole DataEntity. The icon and toast change only when
				// saveCollect returns true.
				if(AppDatabase.getInstance().saveCollect(data)){
					favButton.setImageResource(R.drawable.faved_icon);
					AppUtil.showToast("已收藏", this);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
    	title = getIntent().getStringExtra("qtitle");
		setContentView(R.layout.activity_article_layout);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a visible bottom info layer, then steps back in web history, and only
		// then falls through to default handling, as other keys do.
		if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK
				&&bottomInfoLayout!=null&&bottomInfoLayout.getVisibility()==View.VISIBLE){
			// Closing is done by performing a click on the info layer's back button.
			infoBackButton.performClick();
		}else if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
			webView.goBack();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		// Both handled cases consume the key.
		return true;
	}
	@Override
    protected void onStop() {
        super.onStop();
        if (musicPlaying) {
            Intent i = new Intent();
            i.setClass(ArticleActivity.this, Music.class);
            stopService(i);
        }
    }
    
}
