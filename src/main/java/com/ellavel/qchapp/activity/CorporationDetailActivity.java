/*
 * Fetches one team's details, selected by the "id" intent extra, through a POST with action
 * "schoolteamview". The JSON reply is parsed into the shared data map under "teaminfo", "news" and
 * "activity". From that map the screen builds a scaled title image, a list of news rows and a
 * two-column grid of activity cards. Each row and card stores its index in its view tag. onClick
 * reads the tag back to find the matching entry in data and opens the matching detail or list
 * activity. The no-data, failure and empty callbacks show a state and make the loading layout
 * clickable through LoadingClickListener.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.DensityUtils;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.adapter.NewsAdapter;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社团详情
 */
public class CorporationDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;

    private ImageView titleImage;
    private TextView titleDescView;

    private LayoutInflater inflater;
    private LinearLayout newsLayout;
    private LinearLayout singleColumnLayout;
    private LinearLayout dualColumnLayout;
    private ImageView viewMoreButton;
    /**
     * The four spacing fields below hold pixel sizes that initDimens converts from dp for the
     * current screen density. Layout code divides and multiplies them, so they must be set before
     * any reply is handled.
     */
    private int columnSpacing;
    private int itemPaddingBottom;
    private int itemPaddingTop;
    private int sidePadding;

    /**
     * Filled by onDataLoaded and read by the add methods and onClick. It stays null if initViews
     * finishes early.
     */
    private Map<String, Object> data;
    private String teamId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporationdetail_layout);
    }

    @Override
    protected void initViews() {
        // Without an id there is nothing to request, so the activity closes before the handler,
        // views or data are set up.
        teamId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(teamId)) {
            finish();
            return;
        }
        showLoading = false;
        // The handler is created before the request starts, because initParams posts the result to
        // it.
        initHandler();
        setLoadingVisible(true);

        initDimens();
        findViews();
        data = new HashMap<>();
        loadData("schoolteamview");
    }

    private void initDimens() {
        columnSpacing = DensityUtils.dipToPx(this, 3.0F);
        itemPaddingBottom = DensityUtils.dipToPx(this, 5.0F);
        itemPaddingTop = DensityUtils.dipToPx(this, 10.0F);
        sidePadding = DensityUtils.dipToPx(this, 20.0F);
    }

    private void findViews() {
        findViewById(R.id.title_layout_screen).setVisibility(View.GONE);
        // The inflater is kept so that each news row and activity card can be inflated separately
        // as items are added.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        viewMoreButton = (ImageView) findViewById(R.id.corporation_viewmore);

        titleImage = (ImageView) findViewById(R.id.corporation_titleimg);
        titleLayout = (RelativeLayout) findViewById(R.id.corporation_titlelayout);
        titleDescView = (TextView) findViewById(R.id.corporation_titleimg_des);
        newsLayout = (LinearLayout) findViewById(R.id.corporation_newslayout);
        singleColumnLayout = (LinearLayout) findViewById(R.id.corporation_signle);
        dualColumnLayout = (LinearLayout) findViewById(R.id.corporation_dual);

        backButton.setOnClickListener(new BackButtonListener(this));
        titleLayout.setOnClickListener(this);
        viewMoreButton.setOnClickListener(this);
    }

    private void bindLoadingClick() {
        // The loading layout is made clickable only after a no-data, failure or empty result, so
        // the listener is active only in those states.
        loadingLayout.setClickable(true);
        loadingLayout.setOnClickListener(new LoadingClickListener(this));
    }

    @Override
    protected Message requestPostMessage(String url, String action, List<BasicNameValuePair> param, boolean isCheck) {
        // The reply is passed to parseMessage with the given isCheck flag, and the resulting
        // Message decides which callback handles it.
        return parseMessage(CommonUtils.postParams(url, param, this, action), isCheck);
    }

    @Override
    protected void initParams(String action_name) {
        super.initParams(action_name);
        // Both fields are added after super.initParams, so they go into the params list prepared
        // there: the team id from the intent and a fixed "sid" of "4".
        params.add(new BasicNameValuePair("id", teamId));
        params.add(new BasicNameValuePair("sid", "4"));
        // The check flag is false here. The message returned is then handed to the handler.
        Message msg = this.requestPostMessage("http://api.campus.example/api_v2.php", action_name, params, false);
        handler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Message msg) {
        String content = (String) msg.obj;
        try {
            // Every field lives inside the "list" object. If "list" is missing, or a news or
            // activity element is not an object, a JSONException skips the rest of this method,
            // including hideLoading.
            JSONObject json = new JSONObject(content).getJSONObject("list");
            JSONObject teaminfoObj = json.optJSONObject("teaminfo");
            if (teaminfoObj != null) {
                DataEntity info = new DataEntity();
                info.id = teaminfoObj.optString("id");
                info.title = teaminfoObj.optString("title");
                info.thumb = teaminfoObj.optString("thumb");
                info.description = teaminfoObj.optString("dec");
                // The type is fixed to "6" for the team info entity, which is later sent as
                // "webdata" when the description view is clicked.
                info.type = "6";
                data.put("teaminfo", info);
            }
            // A missing "news" or "activity" array simply leaves that key out of data, and the
            // matching add method and click branch then do nothing. optString fills any absent
            // field with an empty string.
            JSONArray newsObj = json.optJSONArray("news");
            if (newsObj != null) {
                int len = newsObj.length();
                List<DataEntity> items = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    DataEntity entity = new DataEntity();
                    JSONObject cObj = newsObj.getJSONObject(i);
                    entity.id = cObj.optString("nid");
                    entity.title = cObj.optString("ntitle");
                    entity.thumb = cObj.optString("nthumb");
                    entity.description = cObj.optString("ndec");
                    entity.quote = cObj.optString("nquote");
                    entity.date = cObj.optString("ndate");
                    items.add(entity);
                }
                data.put("news", items);
            }
            JSONArray activityObj = json.optJSONArray("activity");
            if (activityObj != null) {
                int len = activityObj.length();
                List<Thematicont> items = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    Thematicont entity = new Thematicont();
                    JSONObject cObj = activityObj.getJSONObject(i);
                    entity.setId(cObj.optString("id"));
                    entity.setTitle(cObj.optString("title"));
                    entity.setThumb(cObj.optString("thumb"));
                    entity.setDes(cObj.optString("dec"));
                    entity.setStatus(cObj.optString("status"));
                    entity.setIsvote(cObj.optString("isvote"));
                    entity.setIslist(cObj.optString("islist"));
                    entity.setIsenroll(cObj.optString("isenroll"));
                    entity.setEnrollfields(cObj.optString("enrollfields"));
                    entity.setEnroll_ispic(cObj.optString("enroll_ispic"));
                    entity.setEnroll_isvideo(cObj.optString("enroll_isvideo"));
                    entity.setEnroll_isother(cObj.optString("enroll_isother"));
                    items.add(entity);
                }
                data.put("activity", items);
            }
            // The title block keeps a 620:270 image ratio plus vertical padding. For example, with
            // a width of 1080 and itemPaddingBottom of 15, the image width is 1080 - 30 = 1050 and
            // the height is 1050*270/620 = 457, plus 30, giving 487.
            int screenWidth = SharedPrefs.getInt("p_width");
            int titleImgWidth = screenWidth - itemPaddingBottom * 2;
            int titleHeight = titleImgWidth * 270 / 620 + itemPaddingBottom * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
            titleLayout.setLayoutParams(params);
            if (data.containsKey("teaminfo")) {
                DataEntity info = (DataEntity) data.get("teaminfo");
                if (!TextUtils.isEmpty(info.thumb)) {
                    // A thumb path is appended to the upload base URL, and an empty thumb leaves
                    // the image view as the layout defines it.
                    ImageLoader.getInstance().displayImage("http://api.campus.example/upload" + info.thumb, titleImage, ThisApplication.defaultOptions);
                }
            }
            // append adds to whatever text the view already holds, so the team-intro label is the
            // inherited title followed by "介绍".
            titleDescView.append(title + "介绍");
            addNewsItems(screenWidth, params);
            addActivityItems(screenWidth, params);

            // The loading layout is hidden only after every section has been added.
            hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoData(Message msg) {
        // The four result callbacks differ only in the state they show. Each one then makes the
        // loading layout clickable.
        showEmpty();
        bindLoadingClick();
    }

    @Override
    public void onFailed(Message msg) {
        showNetworkError();
        bindLoadingClick();
    }

    @Override
    public void onLoadStart(Message msg) {
        showLoading();
    }

    @Override
    public void onEmpty(Message msg) {
        showNetworkError();
        bindLoadingClick();
    }

    @SuppressWarnings("unchecked")
    private void addNewsItems(int screenWidth, LinearLayout.LayoutParams titleLayoutParams) {
        if (data.containsKey("news")) {
            List<DataEntity> items = (List<DataEntity>) data.get("news");
            int size = items.size();

            // The thumbnail is a quarter of the screen width with a 5:8 height. At a width of 1080
            // that gives 270 by 168, and the same params object is shared by every row.
            int newsImageWidth = screenWidth / 4;
            LinearLayout.LayoutParams newsParams = new LinearLayout.LayoutParams(newsImageWidth, newsImageWidth * 5 / 8);
            newsParams.setMargins(0, 0, 15, 0);

            for (int i = 0; i < size; i++) {
                DataEntity entity = items.get(i);
                // Each row gets the same top and bottom padding, and its divider is forced
                // visible.
                View view = inflater.inflate(R.layout.item_newslist, null);
                view.setPadding(0, itemPaddingTop, 0, itemPaddingBottom);

                ImageView imgView = (ImageView) view.findViewById(R.id.newsitem_icon);
                TextView titleView = (TextView) view.findViewById(R.id.newsitem_title);
                TextView descView = (TextView) view.findViewById(R.id.newsitem_cont);
                TextView quoteView = (TextView) view.findViewById(R.id.newsitem_from);
                TextView dateView = (TextView) view.findViewById(R.id.newsitem_time);

                view.findViewById(R.id.newsitem_divider).setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(entity.thumb)) {
                    imgView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("http://api.campus.example/upload" + entity.thumb, imgView, ThisApplication.defaultOptions);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                // The shared size is set even when the thumbnail is GONE, so rows with and without
                // images keep the same params.
                imgView.setLayoutParams(newsParams);

                titleView.setText(entity.title);
                descView.setText(entity.description);
                quoteView.setText(entity.quote);
                dateView.setText(entity.date);
                String dataId = entity.id;
                // The title keeps the entity id, which is used as the read-state key. The row
                // keeps "news" plus its index, which onClick parses to find the entry.
                titleView.setTag(dataId);
                view.setTag("news" + i);
                view.setOnClickListener(this);

                // The title colour shows whether the id has already been marked read.
                if (AppDatabase.getInstance().isReaded(dataId)) {
                    titleView.setTextColor(NewsAdapter.TEXT_COLOR_READ);
                } else {
                    titleView.setTextColor(NewsAdapter.TEXT_COLOR_UNREAD);
                }
                newsLayout.addView(view);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addActivityItems(int screenWidth, LinearLayout.LayoutParams titleLayoutParams) {
        if (data.containsKey("activity")) {
            List<Thematicont> items = (List<Thematicont>) data.get("activity");
            int size = items.size();

            // Two columns share the width minus the side padding, each less the spacing. Images
            // keep a 295:188 ratio. For example, with 1080, 60 and 9, the width is (1080-60)/2 - 9
            // = 501 and the height is 501*188/295 = 319.
            int columnWidth = (screenWidth - sidePadding) / 2 - columnSpacing;
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams columnImgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, columnWidth * 188 / 295);

            for (int i = 0; i < size; i++) {
                Thematicont thematicont = items.get(i);

                View itemView = inflater.inflate(R.layout.item_img_text, null);
                itemView.setLayoutParams(columnParams);

                ImageView imgView = (ImageView) itemView.findViewById(R.id.item_img_img);
                TextView textView = (TextView) itemView.findViewById(R.id.item_text_text);

                imgView.setLayoutParams(columnImgParams);
                if (!TextUtils.isEmpty(thematicont.getThumb())) {
                    ImageLoader.getInstance().displayImage("http://api.campus.example/upload" + thematicont.getThumb(), imgView, ThisApplication.defaultOptions);
                }
                textView.setText(thematicont.getTitle());
                // The read-state key for an activity is its id with a "c" prefix, which keeps it
                // separate from news ids in AppDatabase.
                String dataId = "c" + thematicont.getId();
                textView.setTag(dataId);
                if (AppDatabase.getInstance().isReaded(dataId)) {
                    textView.setTextColor(NewsAdapter.TEXT_COLOR_READ);
                } else {
                    textView.setTextColor(NewsAdapter.TEXT_COLOR_UNREAD);
                }
                itemView.setOnClickListener(this);
                // The tag "cpd" plus the index lets onClick find this card's entry in the activity
                // list.
                itemView.setTag("cpd" + i);
                // Cards alternate between the two columns: indexes 0, 2 and 4 go to the first
                // column, and 1 and 3 go to the second.
                if (i % 2 == 0) {
                    singleColumnLayout.addView(itemView);
                } else {
                    dualColumnLayout.addView(itemView);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // data is never created when the activity finished early for a missing id
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public void onNoMoreData(Message msg) {
        showEmpty();
        bindLoadingClick();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // String.valueOf turns a null tag into the text "null", which matches no branch, so no
        // intent is started.
        String tag = String.valueOf(v.getTag());
        Intent intent = null;
        if (tag.startsWith("news")) {
            if (data.containsKey("news")) {
                // The index is the tag with its prefix removed. For example, "news3" gives 3,
                // which selects the fourth parsed news entry.
                int i = Integer.parseInt(tag.replace("news", ""));
                List<DataEntity> items = (List<DataEntity>) data.get("news");
                intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("webdata", items.get(i));
                intent.putExtra("qtitle", "新闻");
                TextView textView = (TextView) v.findViewById(R.id.newsitem_title);
                textView.setTextColor(NewsAdapter.TEXT_COLOR_READ);
                // The row is recoloured and its title's stored id is marked read, so the row shows
                // as read again after a rebuild.
                AppDatabase.getInstance().markReaded(String.valueOf(textView.getTag()));
            }
        } else if (tag.startsWith("cpd")) {
            if (data.containsKey("activity")) {
                int i = Integer.parseInt(tag.replace("cpd", ""));
                List<Thematicont> items = (List<Thematicont>) data.get("activity");
                intent = new Intent(this, ActContActivity.class);
                // Only the activity id is passed on, and the card's read colour is left unchanged.
                intent.putExtra("hdId", items.get(i).getId());
            }
        } else if ("tonewslist".equals(tag)) {
            // The news list is opened with this team's id and the "schoolteamnews" action.
            intent = new Intent(this, XBZXListActivity.class);
            intent.putExtra("qtitle", "社团新闻");
            intent.putExtra("action", "schoolteamnews");
            intent.putExtra("id", teamId);
            intent.putExtra("sx", false);
        } else if ("todes".equals(tag)) {
            // The description opens only when team info was parsed.
            if (data.containsKey("teaminfo")) {
                intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("webdata", (DataEntity) data.get("teaminfo"));
                intent.putExtra("qtitle", "社团简介");
            }
        }
        // Branches that found no data leave intent null, so nothing starts and no transition runs.
        if (intent != null) {
            startActivity(intent);
            AppUtil.slideLeftIn(this);
        }
    }
}
