/*
 * Lists the news entries of one activity, whose id arrives as the "hdId" extra, and lets the user
 * re-sort, search or open an entry. initViews builds the list and a sort popup, highlights the
 * descending option and starts the first load, which runs ActContLoadTask on a worker thread.
 * Pull-to-refresh and load-more post ActContRefreshTask and ActContNextPageTask through the
 * handler created in onCreate. The fields news, page, orderType and thematic hold the paging and
 * sort state, and every sort choice resets them together before reloading. Tapping an entry marks
 * it read and opens ArticleActivity with a DataEntity.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;
import com.ellavel.qchapp.activity.MainActivity.OrderType;
import com.ellavel.qchapp.adapter.NewsListAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.ActNewsEntity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.fragment.NewsListFragment;
import com.ellavel.qchapp.whgsxy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as click listener for the header and popup rows, item listener for the list, and refresh
 * and load-more listener for the XListView, so each callback is routed through this one instance.
 */
public class ActContActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
    TextView titleView;
    ImageView screenImage;
    NewsListAdapter adapter;
	XListView listView;
    /**
     * Activity id from the "hdId" extra; it is also passed as "id" when opening search.
     */
    String hdId;
    LinearLayout loadingLayout;
    ArrayList<ActNewsEntity> news;
    Thematicont thematic;
    /**
     * Page to request next; every sort choice resets it to 1.
     */
    int page=1;
    OrderType orderType=OrderType.DESC;
    /**
     * True while the header toggle has the sort popup shown; it picks the up or down arrow image.
     */
    boolean screenOpen = false;
    /** 排序弹出层 */
    private PopupWindow popup;
    private ImageView backButton;

    private FrameLayout screenLayout;

    private LinearLayout screenMenu;

    private TextView sortDescView;

    private TextView sortAscView;

    private TextView sortOtherView;

    private TextView searchView;
    
    private void initViews(){
    	backButton = (ImageView) findViewById(R.id.actvont_back);
    	titleView = (TextView) findViewById(R.id.actvont_title);
    	screenLayout = (FrameLayout) findViewById(R.id.actcont_layout_screen);
    	screenImage = (ImageView) findViewById(R.id.actcont_screen_img);
    	
    	loadingLayout = (LinearLayout) findViewById(R.id.loading);
    	listView = (XListView) findViewById(R.id.actcont_listview);
    	listView.setOnItemClickListener(this);
    	listView.setXListViewListener(this);
    	// 获取自定义PopupWindow布局
    	int w = SharedPrefs.getInt("p_width");
    	// The popup layout is inflated with no parent and sized by the PopupWindow: its width
    	// comes from the stored "p_width" value and its height fills the parent.
    	View layout = LayoutInflater.from(this).inflate(R.layout.screen_pop_layout, null);
    	sortDescView = (TextView) layout.findViewById(R.id.seceen_t0);
    	sortAscView = (TextView) layout.findViewById(R.id.seceen_t1);
        sortOtherView = (TextView) layout.findViewById(R.id.seceen_t2);
        searchView = (TextView) layout.findViewById(R.id.seceen_t3);
        screenMenu = (LinearLayout) layout.findViewById(R.id.seceen_lin);
    	popup = new PopupWindow(layout, w, LayoutParams.FILL_PARENT);//宽度
    	// A background drawable plus outside-touchable lets a touch outside the popup dismiss it,
    	// and focusable lets the popup take the back key.
    	popup.setBackgroundDrawable(new BitmapDrawable());
    	
    	popup.setOutsideTouchable(true);
    	popup.setFocusable(true);
        screenMenu.setOnClickListener(this);
    	backButton.setOnClickListener(this);
    	screenLayout.setOnClickListener(this);
    	sortDescView.setOnClickListener(this);
        sortAscView.setOnClickListener(this);
        sortOtherView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        popup.setOnDismissListener(new ActContDismissListener(this));
        
        // Descending is the default order, so its row is highlighted before the first load.
        orderType = OrderType.DESC;
        sortDescView.setTextColor(getResources().getColor(R.color.screen_color_yes));
        sortAscView.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOtherView.setTextColor(getResources().getColor(R.color.screen_color_no));
    	
    	news = new ArrayList<ActNewsEntity>();
    	thematic = new Thematicont();
    	
    	loadingLayout.setVisibility(View.VISIBLE);
    	loadData();
    }
    /** 请求数据 */
    void loadData() {
        // Each call starts a fresh thread. Callers set the sort and paging fields first, so the
        // task starts from the current values.
        new Thread(new ActContLoadTask(this)).start();
    }
    
    void updateRefreshTime(){
    	// Stops both the refresh and the load-more indicators, whichever was active, then stamps
    	// the current time into the list header.
    	listView.stopRefresh();
    	listView.stopLoadMore();
    	// "HH" is the 24-hour hour, so 14:05 shows as 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(sdf.format(new Date()));
    }
    /** 加载层由 handler 隐藏，这里关闭进度框 */
    void hideLoading() {
    	AppUtil.dismissProgress();
    }
	Handler handler ;
	List<BasicNameValuePair> params;
    @Override
	public void onRefresh() {
		// The refresh is posted on handler with a 10 ms delay instead of running inside the
		// XListView callback.
		handler.postDelayed(new ActContRefreshTask(this), 10);
	}
	@Override
	public void onLoadMore() {
		// Load-more uses the same 10 ms post, with ActContNextPageTask.
		handler.postDelayed(new ActContNextPageTask(this), 10);
	}
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actvont_back:
            finish();
            AppUtil.slideRightIn(this);
            break;
    	case R.id.actcont_layout_screen:
    		// The header toggles the popup by flipping the arrow image and screenOpen. The
    		// isShowing checks avoid dismissing a hidden popup or showing it twice.
    		if(screenOpen){
    			screenImage.setImageResource(R.drawable.screen_down);
    			screenOpen = false;
    			if (popup != null && popup.isShowing()) {
        			popup.dismiss();
        		}
    		}else{
    			screenOpen = true;
    			screenImage.setImageResource(R.drawable.screen_up);
    			// 显示窗口

        		if (popup != null && !popup.isShowing()) {
        			// The popup drops down anchored below the header layout.
        			popup.showAsDropDown(screenLayout);
        		}
    		}
    		break;
    	// Each sort choice dismisses the popup, moves the highlight, resets the news list, page and
    	// thematic data, then reloads.
    	case R.id.seceen_t0:
    		popup.dismiss();
    		sortDescView.setTextColor(getResources().getColor(R.color.screen_color_yes));
	        sortOtherView.setTextColor(getResources().getColor(R.color.screen_color_no));
	        sortAscView.setTextColor(getResources().getColor(R.color.screen_color_no));
    		
    		orderType = OrderType.DESC;
    		news = new ArrayList<ActNewsEntity>();
    		page = 1;
    		thematic = new Thematicont();
    		
    		loadingLayout.setVisibility(View.VISIBLE);
    		loadData();
    		break;
    	case R.id.seceen_t1:
    		popup.dismiss();
    		sortAscView.setTextColor(getResources().getColor(R.color.screen_color_yes));
	        sortOtherView.setTextColor(getResources().getColor(R.color.screen_color_no));
	        sortDescView.setTextColor(getResources().getColor(R.color.screen_color_no));
    		orderType = OrderType.ASC;
    		news = new ArrayList<ActNewsEntity>();
    		page = 1;
    		thematic = new Thematicont();
    		
    		loadingLayout.setVisibility(View.VISIBLE);
    		loadData();
    		break;
    	// The third option highlights its own row but reloads in descending order, as the first
    	// option does.
    	case R.id.seceen_t2:
            popup.dismiss();
            sortOtherView.setTextColor(getResources().getColor(R.color.screen_color_yes));
            sortAscView.setTextColor(getResources().getColor(R.color.screen_color_no));
            sortDescView.setTextColor(getResources().getColor(R.color.screen_color_no));
            orderType = OrderType.DESC;
            news = new ArrayList<ActNewsEntity>();
            page = 1;
            thematic = new Thematicont();
            
            loadingLayout.setVisibility(View.VISIBLE);
            loadData();
            
            break;
    	case R.id.seceen_t3:
    		popup.dismiss();
        	// Search opens SearchActivity with the "activitynewssearch" action, the activity id,
        	// and the NewsListFragment class name in "sa".
        	Intent search = new Intent(this,SearchActivity.class);
        	search.putExtra("action", "activitynewssearch");
        	search.putExtra("id", hdId);
        	search.putExtra("sa", NewsListFragment.class.getSimpleName());
        	startActivity(search);
        	AppUtil.slideLeftIn(this);
    		break;
    	case R.id.seceen_lin:
    		//PopupWindow在dimiss之前,点击空白会消失
            popup.dismiss();
    		break;
		}
    	
    }
    
    
    
    @Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
        setContentView(R.layout.activity_actcont_layout);
        // hdId is read before initViews, which already starts the first load.
        hdId = getIntent().getStringExtra("hdId");
        initViews();
        // handler is assigned after initViews; onRefresh and onLoadMore post through it.
        handler = new ActContHandler(this);
    }

    // 新闻条目点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("ActCont ----onItemClick"+position);
		// Positions 0 and 1 are ignored. Other positions are shifted past the header views and one
		// more row, so with one header view, position 2 maps to adapter index 0.
		if(position>1){
			ActNewsEntity nd = (ActNewsEntity) adapter.getItem(position-listView.getHeaderViewsCount()-1);
			// 放入已阅读标记！
			AppDatabase.getInstance().markReaded("hdn"+nd.getNid());
			adapter.notifyDataSetChanged();
			// 打开文章
			System.out.println("onItem---:"+nd.getNtitle()+"      "+position);
			// 新闻点击
			DataEntity data = new DataEntity();
			// Only fields from the list entry are copied; source and url are set to empty.
			data.id = nd.getNid();
			data.quote = nd.getNquote();
			data.title = nd.getNtitle();
			data.date = nd.getNdate();
			data.description = nd.getNdec();
			data.thumb = nd.getNthumb();
			data.source = "";
			data.url = "";
			// An empty url makes ArticleActivity fetch the article by id instead of loading a direct
			// URL.
			data.type = "1";

			// A "qtitle" of "新闻" sends ArticleActivity down its news branch, which builds the
			// article URL from the id.
			Intent i = new Intent(this, ArticleActivity.class);
			i.putExtra("webdata", data);
			i.putExtra("qtitle", "新闻");
			startActivity(i);
			AppUtil.slideLeftIn(this);
		}
	}

}
