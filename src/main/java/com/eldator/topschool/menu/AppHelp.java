package com.eldator.topschool.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * Login help: the pages of Utility.getDefaultLoginHelpImages(), one image a page. Opened from the
 * login screen's help item and from the drawer's "Support".
 */
public class AppHelp extends AppCompatActivity {

	ViewPager helpPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_help_layout);
		getSupportActionBar().setTitle("Help");

		helpPager = (ViewPager) findViewById(R.id.help_pager);
		helpPager.setAdapter(new HelpImagePagerAdapter(this, Utility.getDefaultLoginHelpImages()));
	}

	/**
	 * One ImageView a page, showing the drawable ids in order. HelpTutorial uses it too.
	 */
	public static class HelpImagePagerAdapter extends PagerAdapter {

		Context mContext;
		ArrayList<Integer> imageList;

		public HelpImagePagerAdapter(Context mContext, ArrayList<Integer> imageList) {
			this.mContext = mContext;
			this.imageList = imageList;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(imageList.get(position));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
