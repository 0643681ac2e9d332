/*
 * Lists the entries of one thematic, whose id comes from the "hdId" extra, in an XListView, with a
 * popup of sort options. Choosing a sort sets sortField and sortOrder, resets page to 1 and items
 * to a new list, shows the loading view and starts ThematicListLoadTask on a new thread. Results
 * come back through ThematicListHandler. onResume does the same reset-and-load, so the list
 * reloads every time the screen returns. Pull-to-refresh and load-more post their tasks on the
 * handler. The last popup option opens SearchElseActivity instead of sorting.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;
import com.ellavel.qchapp.adapter.ActContAdapter;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.whgsxy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * <p>Title:专题活动列表 </p>
 *
 */
public class ThematicListActivity extends Activity implements OnItemClickListener,
        OnClickListener, XListViewListener {


    private FrameLayout screenLayout;
    ImageView screenImage;
    private PopupWindow popupWindow;
    private  TextView sortOption0,sortOption1,sortOption2,sortOption3,sortOption4,sortOption5,sortOption6,sortOption7;
    private LinearLayout optionsLayout;

    /**
     * Both values come from intent extras and are passed on to the detail and search screens.
     */
    String thematicId = "", status;
    ActContAdapter adapter;
    XListView listView;
    Handler handler;
    LinearLayout loadingView;
    /**
     * The page number is 1-based and is set back to 1 before every full reload.
     */
    int page = 1;
    ArrayList<ActCont> items;
    List<BasicNameValuePair> params;
    /**
     * This flips on each tap of the screen header and decides whether that tap opens or closes the
     * popup.
     */
    boolean screenOpen = false;
    private ImageView backButton;

    String voteFailedMsg = "投票失败";

    /**
     * The defaults "d"/"desc" match option 0, which initViews highlights at start. The option
     * handlers use "d", "v" or "c" with "asc" or "desc".
     */
    String sortOrder = "desc";
    String sortField = "d";

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.thematic_list_back);
        screenLayout = (FrameLayout) findViewById(R.id.th_layout_screen);
        screenImage = (ImageView) findViewById(R.id.th_screen_img);
        loadingView = (LinearLayout) findViewById(R.id.loading);
        listView = (XListView) findViewById(R.id.thematic_list_listview);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);

        //筛选
        View contentView = LayoutInflater.from(this).inflate(R.layout.screen_popelse_layout, null);
        optionsLayout = ((LinearLayout) contentView.findViewById(R.id.seceenelse_lin));
        sortOption0 = (TextView) contentView.findViewById(R.id.seceen_else_t0);
        sortOption1 = (TextView) contentView.findViewById(R.id.seceen_else_t1);
        sortOption2 = (TextView) contentView.findViewById(R.id.seceen_else_t2);
        sortOption3 = (TextView) contentView.findViewById(R.id.seceen_else_t3);
        sortOption4= (TextView) contentView.findViewById(R.id.seceen_else_t4);
        sortOption5= (TextView) contentView.findViewById(R.id.seceen_else_t5);
        sortOption6 = (TextView) contentView.findViewById(R.id.seceen_else_t6);
        sortOption7 = (TextView) contentView.findViewById(R.id.seceen_else_t7);
        // The popup fills its parent. Setting a background drawable together with
        // outside-touchable and focusable lets touches outside and the back key dismiss it.
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        screenLayout.setOnClickListener(this);
        optionsLayout.setOnClickListener(this);
        sortOption0.setOnClickListener(this);
        sortOption1.setOnClickListener(this);
        sortOption2.setOnClickListener(this);
        sortOption3.setOnClickListener(this);
        sortOption4.setOnClickListener(this);
        sortOption5.setOnClickListener(this);
        sortOption6.setOnClickListener(this);
        sortOption7.setOnClickListener(this);
        //筛选关闭
        resetOptionColors();
        sortOption0.setTextColor(getResources().getColor(R.color.screen_color_yes));
        // The back button uses its own listener object rather than this activity's onClick.
        backButton.setOnClickListener(new ThematicListCloseListener(this));
        popupWindow.setOnDismissListener(new ThematicListDismissListener(this));
    }

    //筛选颜色复原
    private void resetOptionColors(){
        sortOption0.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOption1.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOption2.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOption3.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOption4.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOption5.setTextColor(getResources().getColor(R.color.screen_color_no));
        sortOption6.setTextColor(getResources().getColor(R.color.screen_color_no));
        popupWindow.dismiss();
    }
    /**
     * 加载列表数据
     **/
    final void loadData() {
        // The user counts as a guest when the stored user_id equals "0".
        boolean isGuest = SharedPrefs.getString("user_id").equals("0");
        new Thread(new ThematicListLoadTask(this, isGuest)).start();
    }

    /**
     * Stops both the refresh and the load-more indicators, then stamps the header with the current
     * time in yyyy-MM-dd HH:mm:ss form.
     */
    final void refreshFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listView.setRefreshTime(format.format(new Date()));
    }

    @Override
    public void onRefresh() {
        // The task is posted to the handler with a 10 ms delay instead of running inside the list
        // callback.
        handler.postDelayed(new ThematicListRefreshTask(this), 10);
    }

    @Override
    public void onLoadMore() {
        // The next-page work is posted to the handler with a 10 ms delay, as refresh is.
        handler.postDelayed(new ThematicListNextPageTask(this), 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.th_layout_screen:
                // The header toggles: a tap while open closes the popup and shows the down arrow,
                // and a tap while closed shows the popup below the header.
                if (screenOpen) {
                    screenImage.setImageResource(R.drawable.screen_down);
                    screenOpen = false;
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                } else {
                    screenOpen = true;
                    screenImage.setImageResource(R.drawable.screen_up);
                    if (popupWindow != null && !popupWindow.isShowing())
                        popupWindow.showAsDropDown(screenLayout);
                }
                break;
            // Options 0 and 2 both set "d"/"desc"; they differ only in which option is
            // highlighted.
            case R.id.seceen_else_t0:
                resetOptionColors();
                sortOption0.setTextColor(getResources().getColor(R.color.screen_color_yes));
                sortField="d";
                sortOrder="desc";
                // Resetting page and items makes the load start again from the first page, in the
                // new order.
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            case R.id.seceen_else_t1:
                resetOptionColors();
                sortOption1.setTextColor(getResources().getColor(R.color.screen_color_yes));
                sortField="d";
                sortOrder="asc";
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            case R.id.seceen_else_t2:
                resetOptionColors();
                sortOption2.setTextColor(getResources().getColor(R.color.screen_color_yes));
                sortField="d";
                sortOrder="desc";
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            case R.id.seceen_else_t3:
                resetOptionColors();
                sortOption3.setTextColor(getResources().getColor(R.color.screen_color_yes));
                // "v" is the field used by options 3 and 4, descending and ascending.
                sortField="v";
                sortOrder="desc";
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            case R.id.seceen_else_t4:
                resetOptionColors();
                sortOption4.setTextColor(getResources().getColor(R.color.screen_color_yes));
                sortField="v";
                sortOrder="asc";
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            case R.id.seceen_else_t5:
                resetOptionColors();
                sortOption5.setTextColor(getResources().getColor(R.color.screen_color_yes));
                // "c" is the field used by options 5 and 6, descending and ascending.
                sortField="c";
                sortOrder="desc";
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            case R.id.seceen_else_t6:
                resetOptionColors();
                sortOption6.setTextColor(getResources().getColor(R.color.screen_color_yes));
                sortField="c";
                sortOrder="asc";
                page = 1;
                loadingView.setVisibility(View.VISIBLE);
                items = new ArrayList<ActCont>();
                loadData();
                break;
            // Option 7 leaves the sort unchanged and opens the search screen. The thematic id goes
            // under "sa", together with status.
            case R.id.seceen_else_t7:
                popupWindow.dismiss();
                Intent it = new Intent(ThematicListActivity.this, SearchElseActivity.class);
                it.putExtra("action","workssearch");
                it.putExtra("sa", thematicId);
                it.putExtra("status", status);
                startActivity(it);
                AppUtil.slideLeftIn(this);
                break;
            // A tap on the popup's own background layout only closes it.
            case R.id.seceenelse_lin:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thematic_list_layout);
        // The thematic id arrives as "hdId", and status is forwarded unchanged to later screens.
        thematicId = getIntent().getStringExtra("hdId");
        status = getIntent().getStringExtra("status");

        initViews();
        // The handler is created after initViews, inside onCreate, so it exists before any refresh
        // or load-more can post to it.
        handler = new ThematicListHandler(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header rows, so the header count is subtracted. With one
        // header, position 1 maps to adapter item 0.
        ActCont ac = (ActCont) adapter.getItem(position - listView.getHeaderViewsCount());
        Intent it = new Intent(ThematicListActivity.this, ThematicContActivity.class);
        it.putExtra("cont", ac);
        it.putExtra("status", status);
        startActivity(it);
        AppUtil.slideLeftIn(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, shows the loading view and reloads
        // from page 1.
        loadingView.setVisibility(View.VISIBLE);
        page = 1;
        items = new ArrayList<ActCont>();
        loadData();
    }
}
