/*
 * Auto-cycling banner. Its ViewPager adapter reports Integer.MAX_VALUE pages and maps page n to
 * item n % size, so forward paging never runs out. setImageResources replaces the list, refreshes
 * the adapter and restarts a Runnable that advances one page every CYCLE_TIME when there are at
 * least two items. Detaching from the window stops that Runnable. A tap on a page reports the item
 * and its list index to the listener.
 */
package com.galsatix.zjtc.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsatix.zjtc.bean.BannerAdInfo;
import com.galsatix.zjtc.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @Description 自动轮播的广告图，页码无限循环，第 n 页显示第 n % size 张
 */
public class ImageCycleView extends FrameLayout {

    /**
     * The delay between automatic page advances, in milliseconds.
     */
    private static final long CYCLE_TIME = 3000L;

    private ViewPager mViewPager;
    /**
     * The list starts empty, so getCount returns 0 before any data arrives.
     */
    private ArrayList<BannerAdInfo> mInfoList = new ArrayList<>();
    private ImageCycleViewListener mListener;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page from wherever the pager currently is, including after a manual
            // swipe.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            // The task reposts itself, so it loops until removeCallbacks is called.
            postDelayed(this, CYCLE_TIME);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter reads mInfoList on every call, so replacing that field and notifying is
        // enough to change the content.
        mViewPager.setAdapter(new CyclePagerAdapter());
    }

    public void setImageResources(ArrayList<BannerAdInfo> infoList, ImageCycleViewListener listener) {
        mInfoList = infoList;
        mListener = listener;
        // Because getItemPosition returns POSITION_NONE, this notification makes the pager destroy
        // and rebuild every page it has created.
        mViewPager.getAdapter().notifyDataSetChanged();
        // Removing the task first keeps at most one cycle pending; otherwise repeated calls would
        // stack tasks and speed up paging.
        removeCallbacks(mCycleTask);
        // With zero or one item the task is not posted, so nothing cycles.
        if (infoList.size() > 1) {
            postDelayed(mCycleTask, CYCLE_TIME);
        }
    }

    /**
     * The index is a pager page number, not a list index; page p shows item p % size, and the jump
     * has no animation.
     */
    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the posted Runnable no longer runs after the view leaves the window.
        removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returning 0 when the list is empty keeps instantiateItem from taking a modulo by a
            // zero size.
            return mInfoList.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, with 3 items page 7 shows item 1.
            final int index = position % mInfoList.size();
            final BannerAdInfo info = mInfoList.get(index);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // An empty image URL falls back to the item's bundled resource id.
            if (StringUtils.isEmpty(info.getBannerImageUrl())) {
                imageView.setImageResource(info.getResourceId());
            } else {
                ImageLoader.getInstance().displayImage(info.getBannerImageUrl(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener gets index, the position in the list, not the pager page
                        // number.
                        mListener.onImageClick(info, index, imageView);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are built fresh in instantiateItem, so removing the view is all the cleanup
            // needed.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(BannerAdInfo info, int position, View imageView);
    }
}
