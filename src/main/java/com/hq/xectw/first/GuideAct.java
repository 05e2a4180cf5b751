/*
 * The four page views are inflated once in onCreate and kept in views; the pager adapter only adds
 * and removes those same view objects and never inflates new ones. Only the fourth page carries
 * the start button.
 */
package com.hq.xectw.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.main.MainAct;

import java.util.ArrayList;

/**
 * The guide of the first launch: four pages; the button on the last one opens the home screen.
 */
public class GuideAct extends Activity {

	private ViewPager viewPager;
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);

		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));
		View last = inflater.inflate(R.layout.what_new_four, null);
		// The last page is kept in a variable so its button can be wired before the pager shows
		// it.
		views.add(last);

		last.findViewById(R.id.iv_start_weibo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuideAct.this, MainAct.class);
						startActivity(intent);
						// The guide finishes so that back from the home screen doesn't return to
						// it.
						GuideAct.this.finish();
					}
				});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so identity is enough
				// to match them.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same stored view; it stays in views and is added again when the
				// pager comes back to it.
				container.removeView(views.get(position));
			}
		});
	}
}
