// Stand-in for the EnchantedViewPager library (not served): a small working ViewPager written from this app's calls.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that shrinks the pages beside the current one. It finds pages by their tag,
 * ENCHANTED_VIEWPAGER_POSITION + position, which the adapter sets.
 */
public class EnchantedViewPager extends ViewPager {
    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";
    private static final float SIDE_SCALE = 0.9f;

    public EnchantedViewPager(Context context) {
        this(context, null);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        scale(position - 1, SIDE_SCALE);
        scale(position, 1 - (1 - SIDE_SCALE) * offset);
        scale(position + 1, SIDE_SCALE + (1 - SIDE_SCALE) * offset);
        scale(position + 2, SIDE_SCALE);
    }

    private void scale(int position, float scale) {
        View page = findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + position);
        if (page != null) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
