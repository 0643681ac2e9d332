/*
 * Hosts one NewsListSearchFragment and passes the text typed in the title bar to it. searchKey,
 * searchAction and searchId come from the launching intent, or from saved state after a restore,
 * and onSaveInstanceState writes them back. An empty action falls back to "searchlist" and an
 * empty id falls back to "newssearch". initViews builds or re-shows the fragment only when a key
 * is present.
 */
package com.ellavel.qchapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.qchapp.fragment.NewsListFragment;
import com.ellavel.qchapp.fragment.NewsListSearchFragment;
import com.ellavel.qchapp.whgsxy.R;

public class SearchActivity extends BaseActivity implements OnClickListener {

	private String searchKey;
	FrameLayout searchLayout;
	private EditText searchEdit;
	ImageView searchImage;
	private String searchAction;
	private String searchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// A window feature must be requested before any content view is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Saved state wins over the intent, so a recreated activity keeps the values it held
		// before.
		if (savedInstanceState != null) {
			searchKey = savedInstanceState.getString("sa");
			searchAction = savedInstanceState.getString("action");
			searchId = savedInstanceState.getString("id");
		} else {
			searchKey = getIntent().getStringExtra("sa");
			searchAction = getIntent().getStringExtra("action");
			searchId = getIntent().getStringExtra("id");
		}
		if(TextUtils.isEmpty(searchAction))
			searchAction = "searchlist";
		if(TextUtils.isEmpty(searchId))
			searchId = "newssearch";
		setContentView(R.layout.activity_search_layout);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
		}
		savedInstanceState.putString("sa", searchKey);
		savedInstanceState.putString("action", searchAction);
		savedInstanceState.putString("id", searchId);
		super.onSaveInstanceState(savedInstanceState);
	}

	private Fragment contentFragment;

	private void showFragment() {
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment is tagged with searchKey. After a restore the existing fragment is found
		// and shown again instead of a second copy being added.
		contentFragment = getSupportFragmentManager().findFragmentByTag(searchKey);
		if (contentFragment == null) {
			// The fragment type is the key minus the NewsListFragment class name. For example,
			// "NewsListFragmentabc" gives "abc".
			String type = searchKey.replace(NewsListFragment.class.getSimpleName(), "");
			contentFragment = NewsListSearchFragment.newInstance(searchId, type, searchAction);
			if (contentFragment != null)
				ft.add(R.id.fragment_layout, contentFragment, searchKey);
		} else {
			ft.show(contentFragment);
		}
		// This commit is allowed even when it happens after the activity's state was saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void initViews() {
		searchLayout = (FrameLayout) findViewById(R.id.title_layout_search);
		searchEdit = (EditText) findViewById(R.id.title_layout_search_ed);
		searchImage = (ImageView) findViewById(R.id.title_layout_search_img);
		backButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		// A disabled view delivers no clicks, so the search trigger stays inert until it is
		// enabled again.
		searchLayout.setEnabled(false);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		if (!TextUtils.isEmpty(searchKey))
			showFragment();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			back_To(v);
		} else if (v == searchLayout && contentFragment != null) {
			// The query is trimmed and lowercased before it reaches the fragment, so " News " is
			// sent as "news".
			String info = searchEdit.getText().toString().trim().toLowerCase();
			// No content fragment (no key given), or one of another type, ignores the search rather
			// than crashing.
			try {
				((NewsListSearchFragment) contentFragment).search(info);
			} catch (ClassCastException e) {
			}
		}
	}

}
