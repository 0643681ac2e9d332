/*
 * Shows one ActCont work, passed as the serializable "cont" extra, with its fields, a thumbnail
 * and a vote button that depends on the "status" extra and on whether the user already voted.
 * initViews fills every view, attaches click listeners built on this activity, and starts a
 * ThematicViewTask thread. Voting shows a progress dialog and runs a ThematicVoteTask thread with
 * a guest flag. A ThematicHandler built in onCreate is kept in the handler field.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ThematicContActivity extends Activity{
	
	private ImageView backButton, thumbImage;
	
	private TextView titleView, timeView, authorView, schoolView,
			facultyView, classView, contView;
	TextView voteView,voteButton;
	
	List<BasicNameValuePair> params;
	Handler handler;
	
	/**
	 * This is taken from the intent in onCreate before initViews reads it. initViews dereferences
	 * it without a null check, so the extra has to be present.
	 */
	ActCont actCont;
	private String status;
	String voteFailed="投票失败";
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.thematic_cont_back);
		thumbImage = (ImageView) findViewById(R.id.thematiccont_img);
		titleView = (TextView) findViewById(R.id.thcont_title);
		timeView = (TextView) findViewById(R.id.thcont_time);
		authorView = (TextView) findViewById(R.id.thcont_name);
		voteView = (TextView) findViewById(R.id.thcont_vote);
		schoolView = (TextView) findViewById(R.id.thcont_school);
		facultyView = (TextView) findViewById(R.id.thcont_yx);
		classView = (TextView) findViewById(R.id.thcont_clas);
		contView = (TextView) findViewById(R.id.thcont_cont);
		voteButton = (TextView) findViewById(R.id.thcont_tp);

		titleView.setText(actCont.getTitle());
		timeView.setText(actCont.getTime());
		authorView.setText(actCont.getAuthor());
		voteView.setText(actCont.getVote());
		schoolView.setText(actCont.getSchool());
		facultyView.setText(actCont.getFaculty());
		classView.setText(actCont.getClassname());
		contView.setText(actCont.getCont());
		
		// A status of "3" hides the vote button. For any other status, an isvote of "1" shows the
		// voted label and background, and any other value shows the active vote button.
		if(status.equals("3")){//结束
			voteButton.setVisibility(View.GONE);
		}else{
			voteButton.setVisibility(View.VISIBLE);
			if(actCont.getIsvote().equals("1")){//已投票
				voteButton.setText("已投票");
				voteButton.setBackgroundResource(R.drawable.thematic_tpend);
			}else{//未投票
				voteButton.setText("投票");
				voteButton.setBackgroundResource(R.drawable.thematic_tp);
			}
		}
		
		// A thumbnail loads only when the path is non-empty, and the path is appended straight to
		// the upload base URL.
		if (actCont.getThumb() != null && actCont.getThumb().length() > 0)
			ImageLoader.getInstance().displayImage("http://api.campus.example/upload" + actCont.getThumb(), thumbImage,
					ThisApplication.defaultOptions);
		
		// The height is the stored "p_width" times 27/62, with the multiplication done first in
		// integers. For example, 620 × 27 = 16740, and 16740 / 62 = 270.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, SharedPrefs.getInt("p_width") * 27 / 62);
		thumbImage.setLayoutParams(params);
		
		backButton.setOnClickListener(new ThematicCloseClickListener(this));
		voteButton.setOnClickListener(new ThematicVoteClickListener(this));
		thumbImage.setOnClickListener(new ThematicVideoClickListener(this));
		
		// Guests, whose user id is "0", don't see the bottom bar.
		if(SharedPrefs.getString("user_id").equals("0")){
			findViewById(R.id.article_bottom_layout).setVisibility(View.GONE);
		}
		loadContent();
	}
	
	private void loadContent() {//数据更新
		new Thread(new ThematicViewTask(this)).start();
	}
	
	public void uploadVote() {
		// Guest status is checked again at vote time, not taken from the check done in initViews.
		boolean guest=SharedPrefs.getString("user_id").equals("0");//游客信息
		AppUtil.showProgress(this, "上传数据...", false);
		new Thread(new ThematicVoteTask(this, guest)).start();
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thematic_cont_layout);
		actCont = (ActCont) getIntent().getSerializableExtra("cont");
		status=getIntent().getStringExtra("status");
		initViews();
		handler = new ThematicHandler(this);
	}
}
