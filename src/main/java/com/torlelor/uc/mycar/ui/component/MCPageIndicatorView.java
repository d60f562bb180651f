/*
 * Row of plain indicators rebuilt in one call from a count, with one entry highlighted and taps
 * reported by position to a weakly held observer. addIndicators replaces all views and the list,
 * and setSelectedIndex then swaps the active and inactive backgrounds between the previous entry
 * and the new one.
 */
package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelor.uc.mycar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MCPageIndicatorView extends LinearLayout {

	public interface PageIndicatorObserver {
		void onIndicatorClicked(int position);
	}

	private WeakReference<PageIndicatorObserver> pageObserver;
	private List<ImageView> indicators = new ArrayList<>();
	private ImageView selectedIndicator = null;

	public MCPageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears earlier indicators first, so calling it again leaves exactly count entries; a count
	 * of zero or less leaves none.
	 */
	public void addIndicators(int count) {
		removeAllViews();
		indicators.clear();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i=0; i<count; i++) {
			ImageView imageView = (ImageView) inflater.inflate(R.layout.mc_page_indicator_icon, this, false);
			addView(imageView);
			indicators.add(imageView);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View sender) {
					// pageObserver is null until setPageObserver is called, so that call must come
					// before the first tap; indexOf gives the position, e.g. 0 for the first dot.
					PageIndicatorObserver observer = pageObserver.get();
					if (observer != null) {
						observer.onIndicatorClicked(indicators.indexOf(sender));
					}
				}
			});
		}
	}

	public void setPageObserver(PageIndicatorObserver observer) {
		pageObserver = new WeakReference<>(observer);
	}

	public void setSelectedIndex(int index) {
		// Indexes at or past the end are ignored; a negative index is not checked here.
		if (indicators.size() <= index)
			return;

		if (selectedIndicator != null ) {
			// The previous entry goes back to the inactive background, so only one entry looks
			// active at a time.
			selectedIndicator.setBackgroundResource(R.drawable.my_car_paging_inactive);
		}

		selectedIndicator = indicators.get(index);
		selectedIndicator.setBackgroundResource(R.drawable.mc_decorated_round_back);
	}
}
