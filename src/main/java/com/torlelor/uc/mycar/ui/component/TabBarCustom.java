/*
 * Three-tab bar (history, live status, contact) that highlights the tapped tab by giving it the
 * shared on background and clearing the other two. onFinishInflate finds the buttons and installs
 * OnOneOffClickListener handlers that only change the highlight. The setOnClickTab...Listener
 * methods replace those handlers with ones that change the highlight and then call the caller's
 * handler.
 */
package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

public class TabBarCustom extends RelativeLayout {

	private Button liveStatusButton;
	private Button historyButton;
	private Button contactButton;

	public TabBarCustom(Context context) {
		super(context);
	}

	public TabBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabBarCustom(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		historyButton = (Button) findViewById(R.id.historyButton);
		// Each button is looked up as optional here, but the set...On methods touch all three, so
		// they need every button present in the layout.
		if(historyButton != null)
			historyButton.setOnClickListener(new OnOneOffClickListener() {

				@Override
				public void onOneClick(View v) {
					sethistoryOn();
				}
			});

		liveStatusButton = (Button) findViewById(R.id.liveStatusButton);
		if(liveStatusButton != null)
			liveStatusButton.setOnClickListener(new OnOneOffClickListener() {

				@Override
				public void onOneClick(View v) {
					setLiveStatusOn();
				}
			});

		contactButton = (Button) findViewById(R.id.contactButton);
		if(contactButton != null)
			contactButton.setOnClickListener(new OnOneOffClickListener() {

				@Override
				public void onOneClick(View v) {
					setContactOn();
				}
			});
	}
	
	public void sethistoryOn() {

        // Passing null removes a background, leaving only the chosen tab styled with the on
        // drawable.
        historyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycar_history_button_on));
        liveStatusButton.setBackgroundDrawable(null);
        contactButton.setBackgroundDrawable(null);
	}
	
	public void setLiveStatusOn() {

        historyButton.setBackgroundDrawable(null);
        liveStatusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycar_history_button_on));
        contactButton.setBackgroundDrawable(null);
	}
	
	public void setContactOn() {

        historyButton.setBackgroundDrawable(null);
        liveStatusButton.setBackgroundDrawable(null);
        contactButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycar_history_button_on));
	}

	/**
	 * Replaces the OnOneOffClickListener set in onFinishInflate; it must run after inflation,
	 * since historyButton is null before.
	 */
	public void setOnClickTabHistoryListener(final OnClickListener tap) {
		
		historyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View where) {
				sethistoryOn();
				// The highlight changes before the caller's handler runs, so the handler already
				// sees the new tab selected.
				tap.onClick(where);
			}
		});
	}
	
	public void setOnClickTabLiveStatusListener(final OnClickListener tap) {
	
		// liveStatusButton is null before inflation, so this method must be called after
		// onFinishInflate.
		liveStatusButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View where) {
				setLiveStatusOn();
				tap.onClick(where);
			}
		});
	}
	
	public void setOnClickTabContactListener(final OnClickListener tap) {
		
		// contactButton is null before inflation, so this method must be called after
		// onFinishInflate.
		contactButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View where) {
				setContactOn();
				tap.onClick(where);
			}
		});
	}
}
