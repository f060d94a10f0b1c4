/*
 * Pages through three fixed guide images in a ViewPager. Each page inflates layout_guide_image as
 * an ImageView and adds it to the container. The same view is returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrator.solrator.R;

/**
 * 功能：引导页ViewPager的Adapter
 */

public class MyGuideViewPagerAdapter extends PagerAdapter {

    /**
     * The page order follows the array order.
     */
    private int[] imageIds = {R.drawable.img_guiden1, R.drawable.img_guiden2, R.drawable.img_guiden3};

    @Override
    public int getCount() {
        // The array is always set, so this returns 3.
        return imageIds == null ? 0 : imageIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key from instantiateItem is the page view itself, so identity is the test.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cast requires the layout's root to be an ImageView. Inflating with a null parent
        // means no layout params come from the container before addView.
        ImageView iv = (ImageView) View.inflate(container.getContext(), R.layout.layout_guide_image, null);
        iv.setImageResource(imageIds[position]);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same ImageView that instantiateItem added and returned as the key.
        container.removeView((ImageView) object);
    }
}
