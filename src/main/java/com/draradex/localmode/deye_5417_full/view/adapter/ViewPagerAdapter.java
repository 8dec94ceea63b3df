/*
 * Feeds a ViewPager2 from a list of fragments built beforehand: createFragment returns the
 * instance at that position instead of building a new one, and getItemCount is the list size.
 */
package com.draradex.localmode.deye_5417_full.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.draradex.basecomponent.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends FragmentStateAdapter {

    private List<AbstractFragment> mFragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentActivity fragmentManager) {
        super(fragmentManager);
    }

    public ViewPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    public List<AbstractFragment> getFragments() {
        return mFragments;
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0. A non-null list is stored as
     * given, not copied, so later changes to it affect the pager.
     */
    public void setFragments(List<AbstractFragment> fragments) {
        mFragments = fragments == null ? new ArrayList<>() : fragments;
    }

    @Override
    public AbstractFragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }

}
