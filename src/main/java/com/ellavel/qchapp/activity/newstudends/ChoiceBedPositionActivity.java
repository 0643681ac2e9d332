/*
 * Lets a student choose a bed in a room passed in through the intent. Startup requests the room's
 * beds with action "report_getroom". onDataLoaded parses the reply into bedList, and
 * setupBedOptions turns the distinct position and side codes into buttons. Clicks store
 * selectedPosition and selectedSide, and resolveBedId maps that pair back to one bed's id.
 * Submitting sends the id with the stored user id as "report_setbed" and shows the reply in a
 * dialog. Side clicks are ignored until a position is picked.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.MyBaseActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑选床位
 */
public class ChoiceBedPositionActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Row holding the left and right column buttons; setupBedOptions removes one of its two
     * children when the room has a single side.
     */
    private LinearLayout leftRightLayout;
    private LinearLayout upDownLayout;
    private LinearLayout sideLayout;

    private TextView firstBedButton;
    private TextView secondBedButton;
    private TextView thirdBedButton;
    private TextView fourthBedButton;

    private TextView leftButton;
    private TextView rightButton;

    private TextView upButton;
    private TextView downButton;

    private TextView submitButton;

    /**
     * Each "report_getroom" reply is appended here and never cleared; setupBedOptions sorts it in
     * place before building buttons.
     */
    private List<DataEntity> bedList;

    /**
     * Read from the "data" extra without a null check, so it must be present. Its id keys the bed
     * request and its plane picks the highlighted up/down label.
     */
    private DataEntity selectedRoom;
    /**
     * 用户挑选的门边、窗边、M
     */
    private String selectedPosition;
    /**
     * 用户挑选的左列 右列
     */
    private String selectedSide;
    /**
     * 用户选择床位后，提交服务器的床位id
     */
    private String selectedBedId;
    /**
     * 门边、窗边、M床位放到这个数组
     */
    private TextView positionButtons[];
    /**
     * 左列、右列
     */
    private TextView sideButtons[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        title = "挑选床位";
        setContentView(R.layout.activity_choicebed_position);

    }

    @Override
    protected void initViews() {
        initHandler();
        setLoadingVisible(true);
        bedList = new ArrayList<DataEntity>();
        selectedRoom = getIntent().getParcelableExtra("data");

        leftRightLayout = (LinearLayout) findViewById(R.id.choicebed_left_right_layout);
        upDownLayout = (LinearLayout) findViewById(R.id.choicebed_up_down_layout);
        sideLayout = (LinearLayout) findViewById(R.id.choicebed_sidelayout);

        firstBedButton = (TextView) findViewById(R.id.choicebed_1);
        secondBedButton = (TextView) findViewById(R.id.choicebed_2);
        thirdBedButton = (TextView) findViewById(R.id.choicebed_3);
        fourthBedButton = (TextView) findViewById(R.id.choicebed_4);
        // Order matters: setupBedOptions fills this array from its end, so rooms with fewer
        // positions use the last slots.
        positionButtons = new TextView[]{firstBedButton, secondBedButton, thirdBedButton, fourthBedButton};

        leftButton = (TextView) findViewById(R.id.choicebed_left);
        rightButton = (TextView) findViewById(R.id.choicebed_right);
        sideButtons = new TextView[]{leftButton, rightButton};

        submitButton = (TextView) findViewById(R.id.choicebed_submit);
        submitButton.setOnClickListener(this);

        upButton = (TextView) findViewById(R.id.choicebed_up);
        downButton = (TextView) findViewById(R.id.choicebed_down);
        // Up/down only show the room's plane: "u" lights up, and any other value, including an
        // empty one, lights down. Neither gets a click listener.
        if ("u".equals(selectedRoom.plane)) {
            upButton.setTextColor(Color.parseColor("#ffffff"));
            upButton.setBackgroundResource(R.color.red);
            downButton.setTextColor(getResources().getColor(R.color.life_text_color1));
            downButton.setBackgroundResource(R.drawable.rect_gray);
        } else {
            downButton.setTextColor(Color.parseColor("#ffffff"));
            downButton.setBackgroundResource(R.color.red);
            upButton.setTextColor(getResources().getColor(R.color.life_text_color1));
            upButton.setBackgroundResource(R.drawable.rect_gray);
        }

        loadData("report_getroom");


    }


    @Override
    public void onClick(View view) {
        // Any clicked view carrying a tag overwrites selectedPosition; setupPositionButton tags
        // each position button with its position code.
        if (view.getTag() != null) {
            selectedPosition = (String) view.getTag();
        }
        switch (view.getId()) {
            case R.id.choicebed_1:
            case R.id.choicebed_2:
            case R.id.choicebed_3:
            case R.id.choicebed_4:
                highlightButton((TextView) view, 1);
                resolveBedId();
                break;
            case R.id.choicebed_left:
                if (!TextUtils.isEmpty(selectedPosition)) {
                    selectedSide = "l";
                    highlightButton((TextView) view, 2);
                    resolveBedId();
                }
                break;
            case R.id.choicebed_right:
                if (!TextUtils.isEmpty(selectedPosition)) {
                    highlightButton((TextView) view, 2);
                    selectedSide = "r";
                    resolveBedId();
                }
                break;
            case R.id.choicebed_submit:
                // resolveBedId clears the id before each lookup, so submit is refused whenever the
                // current position and side match no bed.
                if (TextUtils.isEmpty(selectedBedId)) {
                    CommonUtils.showToast("请选择床位");
                } else {
                    loadingLayout = null;
                    showLoading = true;
                    loadData("report_setbed");
                }
                break;

        }
    }

    @Override
    protected void initParams(String type) {
        params = new ArrayList<>();
        if ("report_getroom".equals(type)) {
            params.add(new BasicNameValuePair("id", selectedRoom.id));
        } else {
            // Every action other than "report_getroom" lands here, sending the chosen bed id and
            // the user id saved under "user_id".
            params.add(new BasicNameValuePair("id", selectedBedId));
            params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
        }
        super.initParams(type);
    }

    @Override
    public void onNoData(Message rspMsg) {
        String msg = (String) rspMsg.obj;
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg);
        }
        super.onNoData(rspMsg);
    }

    @Override
    public void onDataLoaded(Message rspMsg) {
        String msg = (String) rspMsg.obj;
        // Both replies arrive through this one callback, so currentAction tells them apart.
        if ("report_getroom".equals(currentAction)) {
            bedList.addAll(parseBedList(msg));
            if (bedList.size() == 0) {
                // An empty or unparsable room reply leaves bedList empty, so no buttons are built
                // and the handler gets message 5 instead.
                handler.sendEmptyMessage(5);
            } else {
                setupBedOptions();
                hideLoading();
            }
        } else {
            // The reply's "list" value becomes the dialog text; if the reply is not JSON the
            // exception is only printed and hideLoading is not reached.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                CommonUtils.showSignDialog(ChoiceBedPositionActivity.this, jsonObject.optString("list"), "",
                        "确认", new ChoiceBedPositionButtonListener(ChoiceBedPositionActivity.this));
                hideLoading();

            } catch (JSONException e) {
                // 解析错误
                e.printStackTrace();
            }

        }
    }


    private void highlightButton(TextView button, int type) {
        // Type 1 selects the position group and any other value the side group; only that group is
        // recolored, so the other group's highlight stays.
        TextView[] temp = type == 1 ? positionButtons : sideButtons;
        for (TextView textView : temp) {
            if (textView == button) {
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.color.red);
            } else {
                textView.setTextColor(getResources().getColor(R.color.life_text_color1));
                textView.setBackgroundResource(R.drawable.rect_gray);
            }
        }
    }

    private void setupPositionButton(String position, TextView button) {
        // Codes other than "d", "w" or "m" keep the button's existing text but are still tagged,
        // clickable and shown.
        if ("d".equals(position)) {
            button.setText("门边");
        } else if ("w".equals(position)) {
            button.setText("靠窗");
        } else if ("m".equals(position)) {
            button.setText("M");
        }
        button.setTag(position);
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
    }

    private List<DataEntity> parseBedList(String msg) {
        List<DataEntity> entites = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(msg);
            // A missing or non-array "list" gives an empty result; a non-object element throws,
            // keeping the beds parsed before it. Missing fields become empty strings through
            // optString.
            JSONArray array = obj.optJSONArray("list");
            if (array != null) {
                DataEntity bed = null;
                for (int i = 0, size = array.length(); i < size; i++) {
                    bed = new DataEntity();
                    JSONObject object = array.getJSONObject(i);
                    bed.id = object.optString("id");
                    bed.position = object.optString("position");
                    bed.side = object.optString("side");
                    bed.plane = object.optString("plane");
                    bed.active = object.optString("active");
                    entites.add(bed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entites;
    }

    /**
     * 根据服务器的数据设置床位选项
     */
    private void setupBedOptions() {
        // Sorting first fixes the order in which positions are first seen, which decides which
        // button gets which position.
        Collections.sort(bedList, new PositionComparator(this));
        List<String> positions = new ArrayList<>();
        List<String> sides = new ArrayList<>();
        for (DataEntity bed : bedList) {
            if (!positions.contains(bed.position)) {
                positions.add(bed.position);
            }
            if (!sides.contains(bed.side)) {
                sides.add(bed.side);
            }
        }
        int size = positions.size();
        for (int i = 0; i < size; i++) {
            // positions排序后
            // 2人间 positions的size为2 则取positionButtons排序后的最后两个
            // 4人间 positions的size为4 则取positionButtons排序后的所有
            setupPositionButton(positions.get(i), positionButtons[positionButtons.length - size + i]);
        }
        // The code treats child 0 as the left button and child 1 as the right. Only the kept
        // button gets a listener; a lone side that is neither "l" nor "r" leaves both without one.
        if (sides.size() == 1) {
            // 如果sides中只有一个 显示一个
            for (String side : sides) {
                if ("l".equals(side)) {
                    leftRightLayout.removeViewAt(1);
                    leftButton.setOnClickListener(this);
                } else if ("r".equals(side)) {
                    leftRightLayout.removeViewAt(0);
                    rightButton.setOnClickListener(this);
                }
            }
        } else {
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }
    }

    private void resolveBedId() {
        // Cleared first so a failed lookup leaves no id from an earlier position and side pair.
        selectedBedId = null;
        if (!TextUtils.isEmpty(selectedPosition) && !TextUtils.isEmpty(selectedSide)) {
            for (DataEntity bed : bedList) {
                // The first bed matching both position and side wins. With no match, or no side
                // yet, no bed is selected. A new position is resolved with the side already
                // chosen.
                if (selectedPosition.equals(bed.position) && selectedSide.equals(bed.side)) {
                    selectedBedId = bed.id;
                    break;
                }
            }
        }
    }

}
