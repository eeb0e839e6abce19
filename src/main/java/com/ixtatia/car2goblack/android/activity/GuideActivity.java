/*
 * Shows a paged guide built from four resource arrays whose ids must be passed as intent extras:
 * images, texts, x positions and y positions. If any extra is missing, onCreate throws. A
 * background task reads the arrays and builds one int[4] per page. On the main thread the pages
 * then go to the pager adapter, the page indicator is wired up and the progress bar is hidden.
 */
package com.ixtatia.car2goblack.android.activity;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.adapter.GuidePagerAdapter;
import com.ixtatia.car2goblack.android.animation.DepthPageTransformer;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.view.IndicatorView;

import java.util.ArrayList;

/**
 * This activity presents a guide made of image and text pages
 */
public class GuideActivity extends BaseActivity {

	/**
	 * These indexes serve both as positions in the task's execute parameters and as slots in each
	 * page's int array, so both orders must stay the same.
	 */
	public static final int PAGE_IMAGE = 0;
	public static final int PAGE_TEXT = 1;
	public static final int PAGE_POS_X = 2;
	public static final int PAGE_POS_Y = 3;
	public static final String IMAGE_ARRAY_ID = "imageArrayId";
	public static final String TEXT_ARRAY_ID = "textArrayId";
	public static final String POSX_ARRAY_ID = "posxArrayId";
	public static final String POSY_ARRAY_ID = "posyArrayId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (!getIntent().hasExtra(IMAGE_ARRAY_ID) || !getIntent().hasExtra(TEXT_ARRAY_ID) || !getIntent().hasExtra(POSX_ARRAY_ID)
		        || !getIntent().hasExtra(POSY_ARRAY_ID)) {
			throw new RuntimeException("Please provide array ids for image and text contents of the guide as extras.");
		}
		// The default of 0 is never used, because all four extras were checked above.
		int imagesArrayId = getIntent().getIntExtra(IMAGE_ARRAY_ID, 0);
		int textsArrayId = getIntent().getIntExtra(TEXT_ARRAY_ID, 0);
		int posxArrayId = getIntent().getIntExtra(POSX_ARRAY_ID, 0);
		int posyArrayId = getIntent().getIntExtra(POSY_ARRAY_ID, 0);
		new ImageLoadingTask().execute(imagesArrayId, textsArrayId, posxArrayId, posyArrayId);
	}

	@Override
	public void onDriverStateChange(DriverState state, Cow.Reason reason) {
	}

	private class ImageLoadingTask extends AsyncTask<Integer, Void, ArrayList<int[]>> {

		@Override
		protected ArrayList<int[]> doInBackground(Integer... params) {
			// The number of pages comes from the image array, so the position arrays need at least
			// that many entries or indexing them throws. getResourceId yields -1 where an entry is
			// not a resource reference.
			TypedArray imagesTypedArray = getResources().obtainTypedArray(params[PAGE_IMAGE]);
			TypedArray textsTypedArray = getResources().obtainTypedArray(params[PAGE_TEXT]);
			int positionsX[] = getResources().getIntArray(params[PAGE_POS_X]);
			int positionsY[] = getResources().getIntArray(params[PAGE_POS_Y]);
			ArrayList<int[]> guideItems = new ArrayList<>(imagesTypedArray.length());
			for (int i = 0; i < imagesTypedArray.length(); i++) {
				// int entry in order PAGE_IMAGE, PAGE_TEXT, PAGE_POS_X, PAGE_POS_Y
				guideItems.add(new int[] { imagesTypedArray.getResourceId(i, -1), textsTypedArray.getResourceId(i, -1), positionsX[i],
				        positionsY[i] });
			}
			// The TypedArrays go back to the system once read; the plain int arrays need no
			// recycling.
			imagesTypedArray.recycle();
			textsTypedArray.recycle();
			return guideItems;
		}

		@Override
		protected void onPostExecute(ArrayList<int[]> guideItems) {
			GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager(), guideItems);
			ViewPager viewPager = (ViewPager) findViewById(R.id.pager_guide);
			viewPager.setOffscreenPageLimit(0);
			viewPager.setAdapter(adapter);
			IndicatorView indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
			viewPager.setPageTransformer(true, new DepthPageTransformer());
			// The indicator follows page changes as the listener, and the explicit call below
			// syncs it to the first page, since no change event fires for it.
			viewPager.setOnPageChangeListener(indicatorView);
			indicatorView.setCount(adapter.getCount());
			indicatorView.onPageSelected(viewPager.getCurrentItem());
			// The progress bar stays visible until the adapter is in place.
			findViewById(R.id.progress_bar).setVisibility(View.GONE);
		}

	}
}
