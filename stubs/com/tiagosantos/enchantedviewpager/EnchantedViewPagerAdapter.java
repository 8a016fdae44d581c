// Stand-in for the EnchantedViewPager library (not served): a PagerAdapter base written from this app's calls.
package com.tiagosantos.enchantedviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** One page per list item. Subclasses inflate pages tagged EnchantedViewPager.ENCHANTED_VIEWPAGER_POSITION + position. */
public abstract class EnchantedViewPagerAdapter extends PagerAdapter {
    private final List<?> items;

    public EnchantedViewPagerAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
