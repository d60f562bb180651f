/*
 * Shows a swipeable tutorial of four pages, each with a title, an "n/total" counter and body text
 * taken from string resources. onCreate loads a custom typeface into a field before attaching the
 * pager adapter, because the adapters read that field while building each page's title and
 * counter. Two adapters build the same page view. The pager adapter adds and removes views in the
 * container itself.
 */
package com.selledor.ecodrive;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selledor.ecodrive.util.Utils;

public class TutorialActivity extends Activity {
	
	/**
	 * Set in onCreate before any adapter builds a view, and applied to the title and page counter
	 * only, not the body text.
	 */
	private Typeface mTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecodrive_tutorial);
		
		mTypeface = Utils.getTypeface(this,"Franks.ttf");
		
		ViewPager pager = (ViewPager) findViewById(R.id.tutorial_pager);
		pager.setAdapter(new TutorialPagerAdapter());
		
	}
	
	private class TutorialPagerAdapter extends PagerAdapter {
		/**
		 * pages and titles are parallel arrays: index i of each belongs to the same page, so both
		 * must keep the same length and order.
		 */
		private final int[] pages = {R.string.ecodrive_tutorial_intro,R.string.ecodrive_tutorial_login,R.string.ecodrive_tutorial_automatic_upload,R.string.ecodrive_tutorial_tracker};
		private final int[] titles = {R.string.ecodrive_tutorial_intro_title,R.string.ecodrive_tutorial_login_title,R.string.ecodrive_tutorial_automatic_upload_title,R.string.ecodrive_tutorial_tracker_title};
		
		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a view matches only its
			// own key.
			return view.equals(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			View v = getLayoutInflater().inflate(R.layout.ecodrive_tutorial_item, null);
			TextView title = (TextView) v.findViewById(R.id.tutorial_page_title);
			title.setText(titles[position]);
			title.setTypeface(mTypeface);
			TextView pos = (TextView) v.findViewById(R.id.tutorial_page_number);
			// Position is zero-based, so the second page shows "2/4".
			pos.setText(Integer.toString(position+1) + "/" + Integer.toString(getCount()));
			pos.setTypeface(mTypeface);
			TextView text = (TextView) v.findViewById(R.id.tutorial_page_text);
			text.setText(pages[position]);
			// The pager shows only the views that instantiateItem attaches here, and destroyItem
			// detaches them again.
			container.addView(v);
			
			return v;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
	
	private class TutorialAdapter extends BaseAdapter {
		
		private final int[] pages = {R.string.ecodrive_tutorial_intro,R.string.ecodrive_tutorial_login,R.string.ecodrive_tutorial_automatic_upload,R.string.ecodrive_tutorial_tracker};
		private final int[] titles = {R.string.ecodrive_tutorial_intro_title,R.string.ecodrive_tutorial_login_title,R.string.ecodrive_tutorial_automatic_upload_title,R.string.ecodrive_tutorial_tracker_title};
		
		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public Object getItem(int position) {
			return pages[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = null;
			
			// Reuses a recycled view when given one and sets all three texts again, so no text
			// from an earlier position remains.
			if(convertView == null) {
				
				v = getLayoutInflater().inflate(R.layout.ecodrive_tutorial_item, null);
			}
			
			else {
				v = convertView;
			}
			
			TextView title = (TextView) v.findViewById(R.id.tutorial_page_title);
			title.setText(titles[position]);
			title.setTypeface(mTypeface);
			TextView pos = (TextView) v.findViewById(R.id.tutorial_page_number);
			pos.setText(Integer.toString(position+1) + "/" + Integer.toString(getCount()));
			pos.setTypeface(mTypeface);
			TextView text = (TextView) v.findViewById(R.id.tutorial_page_text);
			text.setText(pages[position]);
			
			return v;
		}
		
	}
	
}
