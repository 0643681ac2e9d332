/*
 * Hosts a NewsListFragment under a header that opens a popup with sort and search options.
 * onCreate reads the title, keyword, category id and action from saved state when there is some,
 * otherwise from the intent. The action defaults to "list" and the category id to "0".
 * onSaveInstanceState writes them back so a recreated screen keeps them. Sort taps are passed to
 * an OrderChangeListener registered through setOrderListener. The search option opens
 * SearchActivity.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.MainActivity.OrderType;
import com.ellavel.qchapp.fragment.NewsListFragment;
import com.ellavel.qchapp.whgsxy.R;

public class XBZXListActivity extends BaseActivity implements OnClickListener{

	/**
	 * Starts as DESC and changes only through setOrderType; the popup's sort taps notify
	 * orderListener instead.
	 */
	public OrderType orderType=OrderType.DESC;
	private PopupWindow popupWindow;
	/**
	 * This comes from the "sx" extra and defaults to true; false hides the screen header.
	 */
	private boolean showScreen = true;
	private TextView sortOption0,sortOption1,sortOption2,searchOption;
	private FrameLayout screenLayout;
	ImageView screenImage;
	/**
	 * keyword is set with the listener in setOrderListener and is sent to search under "sa".
	 */
	public String keyword;
	public OrderChangeListener orderListener;
	
	/**
	 * These three are resolved in onCreate before setContentView, and loadFragment passes them to
	 * the new fragment.
	 */
	private String categoryId;
	private String action;
	private String searchKeyword;

	/**
	 * Adds the list fragment under the tag "xbzx_list" using the action, keyword and category that
	 * onCreate resolved, unless a recreated activity got it back from the fragment manager.
	 */
	private void loadFragment(){
		// Adds the list fragment under the tag "xbzx_list" using the action, keyword and category
		// that onCreate resolved, unless a recreated activity got it back from the fragment
		// manager.
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("xbzx_list");
		if(fragment==null){
			fragment = NewsListFragment.newInstance("xbzx_list",action, searchKeyword , categoryId );
			transaction.add(R.id.fragment_layout, fragment, "xbzx_list");
			// commitAllowingStateLoss does not throw when state has already been saved, but then
			// the add may not survive recreation.
			transaction.commitAllowingStateLoss();
			// The visibility hint is set right after the add so the fragment is treated as
			// visible.
			fragment.setUserVisibleHint(true);
		}
	}
	
	/**
	 * 设置属性改变监听
	 */
	public XBZXListActivity setOrderListener(OrderChangeListener listener,String keyword) {
		// Returns this for chaining. Without a listener, sort taps only change the option colors.
		this.orderListener = listener;
		this.keyword = keyword;
		return this;
	}
	/**
	 * 设置排序方式
	 */
	public void setOrderType(OrderType type) {
		orderType = type;
	}

	@Override
	protected void initViews() {		
		showScreen = getIntent().getBooleanExtra("sx", true);
		// The header is only hidden, so it still gets a click listener below.
		if(!showScreen)
		findViewById(R.id.title_layout_screen).setVisibility(View.GONE);
		View contentView = LayoutInflater.from(this).inflate(R.layout.screen_pop_layout, null);
		sortOption0=(TextView)contentView.findViewById(R.id.seceen_t0);
		sortOption1=(TextView)contentView.findViewById(R.id.seceen_t1);
		sortOption2=(TextView)contentView.findViewById(R.id.seceen_t2);
		searchOption=(TextView)contentView.findViewById(R.id.seceen_t3);
		
		View optionsLayout=contentView.findViewById(R.id.seceen_lin);
		
		optionsLayout.setOnClickListener(this);
		
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		screenLayout = (FrameLayout) findViewById(R.id.title_layout_screen);
		screenImage = (ImageView) findViewById(R.id.screen_img);
		screenLayout.setOnClickListener(this);
		sortOption0.setOnClickListener(this);
		// backButton is not declared in this class, so it comes from BaseActivity.
		backButton.setOnClickListener(this);
		sortOption1.setOnClickListener(this);
		sortOption2.setOnClickListener(this);
		searchOption.setOnClickListener(this);
		popupWindow.setOnDismissListener(new XBZXDismissListener(this));
		loadFragment();
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields. Only the popup background is
		// matched by id.
		if (v == backButton) {
			back_To(v);
		} else if (v == screenLayout) {

			// The arrow switches to up here and the popup opens below the header if it is not
			// already showing.
			screenImage.setImageResource(R.drawable.screen_up);
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(screenLayout);
			}
		} else if (v == sortOption0) {
			popupWindow.dismiss();
			sortOption0.setTextColor(getResources().getColor(
					R.color.screen_color_yes));
			sortOption1.setTextColor(getResources().getColor(R.color.screen_color_no));
			sortOption2.setTextColor(getResources().getColor(R.color.screen_color_no));
			if (orderListener != null) {
				orderListener.onOrderTypeSelected(OrderType.DESC);
			}
		} else if(v == sortOption1){
			popupWindow.dismiss();
			sortOption1.setTextColor(getResources().getColor(R.color.screen_color_yes));
			sortOption2.setTextColor(getResources().getColor(R.color.screen_color_no));
			sortOption0.setTextColor(getResources().getColor(R.color.screen_color_no));
			if (orderListener != null) {
				orderListener.onOrderTypeSelected(OrderType.ASC);
			}
		} else if(v == sortOption2){
			popupWindow.dismiss();
			sortOption2.setTextColor(getResources().getColor(R.color.screen_color_yes));
			sortOption1.setTextColor(getResources().getColor(R.color.screen_color_no));
			sortOption0.setTextColor(getResources().getColor(R.color.screen_color_no));
			if (orderListener != null) {
				orderListener.onOrderTypeSelected(OrderType.DESC);
			}
		}else if (v == searchOption) {
			popupWindow.dismiss();
			Intent it = new Intent(XBZXListActivity.this, SearchActivity.class);
			it.putExtra("sa", keyword);
			// Only the "schoolteamnews" action adds the category id and the "schoolteamsearch"
			// action; other actions send just the keyword.
			if("schoolteamnews".equals(action)){
				it.putExtra("id", categoryId);
				it.putExtra("action", "schoolteamsearch");
			}
			startActivity(it);
			AppUtil.slideLeftIn(this);

		} else if (v.getId() == R.id.seceen_lin) {
			popupWindow.dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, because
		// features must be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the intent, so a recreated screen keeps the values it
		// saved rather than rereading the extras.
		if(savedInstanceState!=null){
			title = savedInstanceState.getString("qtitle");
			searchKeyword = savedInstanceState.getString("sa");
			categoryId = savedInstanceState.getString("id");
			action = savedInstanceState.getString("action");
		}else{
			title = getIntent().getStringExtra("qtitle");
			searchKeyword = getIntent().getStringExtra("sa");
			categoryId = getIntent().getStringExtra("id");
			action = getIntent().getStringExtra("action");
		}
		// Empty or missing values fall back to action "list" and category "0".
		if(TextUtils.isEmpty(action)){
			action = "list";
		}
		if(TextUtils.isEmpty(categoryId)){
			categoryId = "0";
		}
		setContentView(R.layout.activity_xbzxlist_layout);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// outState is checked for null before use; a new Bundle is made when it is null.
		if(outState == null){
			outState = new Bundle();
		}
		// title is not declared in this class; it is saved with the other three under the same
		// keys onCreate reads.
		outState.putString("qtitle", title);
		outState.putString("sa", searchKeyword);
		outState.putString("id", categoryId);
		outState.putString("action", action);
		super.onSaveInstanceState(outState);
	}
}
