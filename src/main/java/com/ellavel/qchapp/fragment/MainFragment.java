/*
 * Lays out the icons read from AppDatabase as pages of nine, three columns each, in a ViewPager,
 * with an add slot appended at the end. loadIcons runs when the view is created and again whenever
 * a started activity returns RESULT_OK. Each run replaces the pager adapter with freshly built
 * grids.
 */
package com.ellavel.qchapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ellavel.qchapp.adapter.BannerPagerAdapter;
import com.ellavel.qchapp.adapter.HomeIconAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：已关注的栏目图标，每页 3x3，最后一格"+"打开我的关注
 */
public class MainFragment extends Fragment {
	private ViewPager pager;

	public static MainFragment newInstance(String tag, String arg) {
		MainFragment fragment = new MainFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		bundle.putString("arg", arg);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * One grid page per nine shown icons. The "default" entry is the add slot, always last.
	 */
	final void loadIcons() {
		List<Main_IconEntity> icons = AppDatabase.getInstance().getIcons("1");
		// The add slot is appended after the stored icons, so it is always the last cell of the
		// last page.
		icons.add(new Main_IconEntity("default"));
		List<View> pages = new ArrayList<View>();
		// For example, 9 icons plus the add slot make 10 entries: page 0 holds entries 0 to 8, and
		// page 1 holds only the add slot. With 8 icons, everything fits on one page.
		for (int i = 0; i < icons.size(); i += 9) {
			GridView grid = new GridView(getActivity());
			grid.setNumColumns(3);
			// subList is a view into icons, so each page's adapter sees just its own slice of nine
			// or fewer.
			grid.setAdapter(new HomeIconAdapter(icons.subList(i, Math.min(i + 9, icons.size())), getActivity()));
			grid.setOnItemClickListener(new MainIconClickListener(this));
			pages.add(grid);
		}
		pager.setAdapter(new BannerPagerAdapter(getActivity(), pages));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, null);
		pager = (ViewPager) rootView.findViewById(R.id.main_pager);
		loadIcons();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 我的关注 returns RESULT_OK after the columns may have changed.
		if (resultCode == Activity.RESULT_OK) {
			loadIcons();
		}
	}
}
