/*
 * Pages PickBedActivity's building list through a FragmentPagerAdapter, creating one
 * LastRoomFragment per building when a page is first needed. Page titles come from the same list,
 * and every data-change notification is passed on to the activity's indicator.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.fragment.newstudents.LastRoomFragment;

/**
 * Builds one LastRoomFragment page per entry in activity.buildings, titled by that entry's title.
 */
class RoomPagerAdapter extends FragmentPagerAdapter
{
    final PickBedActivity activity;

    public RoomPagerAdapter(PickBedActivity activity,FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Indexes buildings directly, so the list must be non-null and position below getCount.
        // FragmentPagerAdapter calls this only for positions it has no fragment for yet.
        return LastRoomFragment.newInstance(activity.buildings.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return super.isViewFromObject(arg0, arg1);
    }

    @Override
    public int getCount()
    {
        // A null building list gives zero pages.
        return null == activity.buildings ? 0 : activity.buildings.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The item id stays equal to the position, which FragmentPagerAdapter uses to find a
        // fragment it already created for that page.
        return super.getItemId(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Like getItem, this assumes buildings is non-null whenever getCount reports pages.
        return activity.buildings.get(position).title;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // The indicator is refreshed after the pager itself, so both reflect the same building
        // list after it changes.
        activity.indicator.notifyDataSetChanged();
    }
}
