/*
 * Supplies a fixed list of prepared page views to a ViewPager for MyViewPagerActivity; each page's
 * key object is the View itself, which is added to the container when shown and removed when
 * discarded.
 */
package com.IxsaZo.SmartTobacco;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class GuidePagerAdapter extends PagerAdapter
{
	final MyViewPagerActivity activity;
	private final ArrayList pages;

	GuidePagerAdapter(MyViewPagerActivity activity, ArrayList pages)
	{
		this.activity =activity;
		this.pages = pages;
	}

	public final void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)this.pages.get(position));
	}

	public final int getCount()
	{
		return this.pages.size();
	}

	public final Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)this.pages.get(position));
		return this.pages.get(position);
	}

	/**
	 * The identity check works because instantiateItem returns the page View as its key object.
	 */
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
