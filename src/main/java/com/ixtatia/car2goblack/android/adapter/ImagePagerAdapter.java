package com.ixtatia.car2goblack.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtatia.car2goblack.android.R;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

/**
 * ViewPager Adapter for images. This is intended to be used for images filling the entire view
 * area. The photos must be fetched from urls as this adapter expects url inputs.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Height-to-width ratio used to size the pager: a width of 1000 px gives a height of 666 px.
     */
    private static final double RATIO = 0.6661442006269592;

    final OnImageClickedListener onImageClickedListener;

    final List<String> imageUrls;

    public ImagePagerAdapter(final Context context, final List<String> imageUrls, final OnImageClickedListener onImageClickedListener) {
        super();
        this.context = context;
        // Read-only view of the caller's list, so the adapter cannot change it.
        this.imageUrls = Collections.unmodifiableList(imageUrls);
        this.onImageClickedListener = onImageClickedListener;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int measuredWidth = container.getMeasuredWidth();
        // Resizes the container, not the page, to the measured width times RATIO; it expects the
        // container to sit inside a RelativeLayout.
        container.setLayoutParams(new RelativeLayout.LayoutParams(measuredWidth, (int)(measuredWidth*RATIO)));

        // TODO: we're making some assumptions on the aspect ratio here; we will need to fine-tune
        // to make the image fill the entire area of the ViewPager.
        Picasso.with(context).load(imageUrls.get(position)).placeholder(R.drawable.car_python_icon).error(R.drawable.car_python_icon).fit().into(view);
        // The click listener is optional; with null the images are not clickable.
        if (onImageClickedListener != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onImageClickedListener.onImageClicked(imageUrls.get(position), v);
                }
            });
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself, so identity is the key.
        return view == object;
    }

    public interface OnImageClickedListener {
        public void onImageClicked(final String url, final View v);
    }
}
