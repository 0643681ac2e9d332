package com.ellavel.qchapp.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellavel.qchapp.entity.ThirdEntity;

import java.util.List;

/**
 * 新闻栏目分页：每个子栏目一页新闻列表，标题供 TabPageIndicator 显示
 */
class LevelThirdPagerAdapter extends FragmentPagerAdapter {
	final LevelThirdFragment fragment;
	private final List<ThirdEntity> entities;

	LevelThirdPagerAdapter(LevelThirdFragment fragment, FragmentManager fm, List<ThirdEntity> entities) {
		super(fm);
		this.fragment = fragment;
		this.entities = entities;
	}

	@Override
	public Fragment getItem(int position) {
		ThirdEntity entity = entities.get(position);
		return NewsListFragment.newInstance(entity.sa, "list", entity.sa, entity.fid);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return entities.get(position).title;
	}

	@Override
	public void notifyDataSetChanged() {
		// 先刷新页面，再让标签跟上新的栏目
		super.notifyDataSetChanged();
		fragment.tabIndicator.notifyDataSetChanged();
	}

	/**
	 * The tag FragmentPagerAdapter gives the page fragment at position in the pager viewId.
	 */
	String makeFragmentTag(int viewId, int position) {
		return "android:switcher:" + viewId + ":" + position;
	}
}
