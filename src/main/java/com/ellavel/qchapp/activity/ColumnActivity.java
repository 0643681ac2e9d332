/*
 * Shows two grids of Main_IconEntity items: the first is filled from AppDatabase icons queried
 * with "1", the second from those queried with "0". initViews creates both lists and adapters,
 * wires the grid listeners, and then calls loadColumns, which needs those lists and adapters to
 * already exist. The first adapter is built with an extra true flag and has a header state. The
 * title-bar screen button and the back key can both hide that header. A key event that is not used
 * to clear the header sets RESULT_OK before the default key handling runs.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnActivity extends BaseActivity implements
        View.OnClickListener {

    private GridView addedGridView;

    ColumnGridAdapter addedAdapter;
    List<Main_IconEntity> addedItems;
    private ColumnGridAdapter unaddedAdapter;
    private GridView unaddedGridView;

    List<Main_IconEntity> unaddedItems;
    FrameLayout screenLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        title = "我的关注";
        setContentView(R.layout.activity_column_add_del);
    }

    /**
     * Both lists are cleared before they are refilled, so calling this again never duplicates
     * entries. Each adapter is notified right after its own list changes, because the adapters
     * were built over these same list objects.
     */
    final void loadColumns() {
        addedItems.clear();
        unaddedItems.clear();

        addedItems.addAll(AppDatabase.getInstance().getIcons("1"));
        addedAdapter.notifyDataSetChanged();
        unaddedItems.addAll(AppDatabase.getInstance().getIcons("0"));
        unaddedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.screen_img)).setImageResource(R.drawable.icon_submit_add);
        screenLayout = (FrameLayout) findViewById(R.id.title_layout_screen);
        // The screen button starts hidden, and onClick and onKeyDown hide it again whenever the
        // header is dismissed.
        screenLayout.setVisibility(View.GONE);


        addedItems = new ArrayList<Main_IconEntity>();
        addedGridView = (GridView) findViewById(R.id.column_added_grid);
        addedAdapter = new ColumnGridAdapter(this, addedItems, true);
        addedGridView.setAdapter(addedAdapter);
        addedGridView.setOnItemClickListener(new ColumnItemClickListener(this));
        addedGridView.setOnItemLongClickListener(new ColumnItemLongClickListener(
                this));
        final ColumnScrollListener columnScrollListener = new ColumnScrollListener(
                this);

        unaddedItems = new ArrayList<Main_IconEntity>();
        unaddedGridView = (GridView) findViewById(R.id.column_canadded_grid);
        unaddedAdapter = new ColumnGridAdapter(this, unaddedItems);
        unaddedGridView.setAdapter(unaddedAdapter);
        unaddedGridView.setOnItemClickListener(new UnaddedItemClickListener(this));

        backButton.setOnClickListener(this);
        screenLayout.setOnClickListener(this);

        // Loading runs last, after both lists and both adapters have been created.
        loadColumns();

    }

    @Override
    public void onClick(View v) {
        // The back id returns RESULT_OK and closes the activity. The screen id only hides the
        // header and the button itself. Any other id is ignored.
        switch (v.getId()) {
            case R.id.title_layout_back:
                setResult(Activity.RESULT_OK);
                finish();
                AppUtil.slideRightIn(this);
                return;
            case R.id.title_layout_screen:
                addedAdapter.setHeaderVisible(false);
                screenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Because of short-circuit evaluation, clearHeader is called only for a back-key down
        // event. When it returns true, the press is used up hiding the header and the activity
        // stays open.
        if (KeyEvent.ACTION_DOWN == event.getAction() && keyCode == KeyEvent.KEYCODE_BACK && addedAdapter.clearHeader()) {
            addedAdapter.setHeaderVisible(false);
            screenLayout.setVisibility(View.GONE);
            handled = true;
        } else {
            // Every other key event sets RESULT_OK first, so a back press that does close the
            // activity reports the same result as the title-bar back button.
            setResult(Activity.RESULT_OK);
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
