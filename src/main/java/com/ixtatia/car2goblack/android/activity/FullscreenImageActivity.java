/*
 * Shows one image, loaded with Picasso from a URL passed as an intent extra, across the whole
 * screen, and closes when the image is tapped.
 */
package com.ixtatia.car2goblack.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixtatia.car2goblack.android.R;
import com.squareup.picasso.Picasso;

/**
 * This activity is used to show an image from the web fullscreen
 */
public class FullscreenImageActivity extends AppCompatActivity {

	private static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";

	public static Intent createIntent(Context context, String imageUrl) {
		Intent intent = new Intent(context, FullscreenImageActivity.class);
		intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_image);
		ImageView imageView = (ImageView) findViewById(R.id.image_fullscreen);
		String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		// The same drawable is shown while the image loads and when loading fails, so a failure
		// looks like loading that never ends.
		Picasso.with(this).load(imageUrl).placeholder(R.drawable.img_parkspot_loading).error(R.drawable.img_parkspot_loading).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
