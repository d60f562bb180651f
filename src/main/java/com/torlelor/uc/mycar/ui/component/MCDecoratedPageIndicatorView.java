/*
 * Strip of icon indicators, each inflated from a layout with an optional warning badge, that
 * highlights one selected entry and reports taps by position. addIndicator appends a view to both
 * the layout and the indicators list, and the list order gives the position sent to the observer.
 * setSelectedIndex moves the round background to the chosen entry, hiding its badge and restoring
 * the badge on the previous entry. The observer is held weakly, so it stays reachable only while
 * something else holds it.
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

public class MCDecoratedPageIndicatorView extends LinearLayout {

	public interface PageIndicatorObserver {
		void onIndicatorClicked(int position);
	}

	private WeakReference<PageIndicatorObserver> pageObserver;
	private List<View> indicators = new ArrayList<>();
	private View selectedIndicator = null;

	public MCDecoratedPageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Positions restart at zero afterwards; selectedIndicator is not reset, so the next
	 * setSelectedIndex restyles that detached view before moving on.
	 */
	public void removeIndicators() {
		removeAllViews();
		indicators.clear();
	}

	public void addIndicator(int icon, boolean isWarning) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot false the item view itself is returned, and it is added explicitly
		// below.
		View view = inflater.inflate(R.layout.mc_decorated_page_indicator, this, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
		imageView.setImageResource(icon);

		View warningIcon =  view.findViewById(R.id.warning_icon);
		// GONE, not INVISIBLE, marks an entry without a warning, and setSelectedIndex relies on
		// this to tell the two kinds apart.
		warningIcon.setVisibility(isWarning ? View.VISIBLE : View.GONE);

		addView(view);
		indicators.add(view);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View sender) {
				// pageObserver is null until setPageObserver is called, so that call must come
				// before the first tap.
				PageIndicatorObserver observer = pageObserver.get();
				if (observer != null) {
					// indexOf turns the clicked view into its position; a tap on the third added
					// icon reports 2.
					observer.onIndicatorClicked(indicators.indexOf(sender));
				}
			}
		});
	}

	public void setPageObserver(PageIndicatorObserver observer) {
		pageObserver = new WeakReference<>(observer);
	}

	public void setSelectedIndex(int index) {
		// Indexes at or past the end are ignored; a negative index is not checked here.
		if (indicators.size() <= index)
			return;

		if (selectedIndicator != null ) {
			selectedIndicator.setBackground(null);
			// A badge that is not GONE belongs to a warning entry, so it is shown again once its
			// entry loses the selection.
			if (selectedIndicator.findViewById(R.id.warning_icon).getVisibility() != View.GONE) {
				selectedIndicator.findViewById(R.id.warning_icon).setVisibility(View.VISIBLE);
			}
		}

		selectedIndicator = indicators.get(index);
		selectedIndicator.setBackground(getContext().getDrawable(R.drawable.mc_decorated_round_back));

		// The selected entry keeps its badge's space but hides it, because INVISIBLE still counts
		// as not GONE for the next call.
		if  (selectedIndicator.findViewById(R.id.warning_icon).getVisibility() != View.GONE) {
			selectedIndicator.findViewById(R.id.warning_icon).setVisibility(View.INVISIBLE);
		}
	}
}
