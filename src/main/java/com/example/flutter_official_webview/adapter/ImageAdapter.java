/*
 * Feeds a ViewPager with one page per image entry, inflating item_picture_layout and loading the
 * entry's URL into its SimpleDraweeView. Pages are built on demand in instantiateItem and removed
 * in destroyItem. The inflated view itself is the page key, which is why isViewFromObject is an
 * identity check.
 */
package com.example.flutter_official_webview.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.example.flutter_official_webview.R;
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    private List<ImageInfo.Info> mImageInfo;
    private LayoutInflater mLayoutInflater;
    private int mIndex;
    public ImageAdapter(Context context, List<ImageInfo.Info> urls, int index) {
        mIndex = index;
        mImageInfo = urls;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no pages rather than failing.
        return mImageInfo != null ? mImageInfo.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_picture_layout, container, false);
        SimpleDraweeView imageView = view.findViewById(R.id.image_view);
        // get returns null for out-of-range positions, so such a page is inflated and returned but
        // never attached to the container.
        if (!TextUtils.isEmpty(get(position))){
            try {
                imageView.setImageURI(Uri.parse(get(position)));
                container.addView(view);
            } catch (Exception e){
            }
        }
        return view;
    }

    private String get(int index){
        if(mImageInfo != null && mImageInfo.size() > index && index >= 0){
            return mImageInfo.get(index).getUrl();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
