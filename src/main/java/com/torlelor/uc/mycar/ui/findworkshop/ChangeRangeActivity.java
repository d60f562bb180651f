/*
 * Offers a list of dealer search ranges from 5 to 200 in steps of 5 and saves the one the user
 * picks as a preference for each vehicle. onCreate reads the stored value from secure preferences
 * under a key built from the car's id. The row click handler and ItemsAdapter.getView both use the
 * shared preferredRangeValue field to paint the chosen row dark gray. Nothing is written until
 * Done, which commits the value and returns RESULT_FIND_WORKSHOPS_POPUP; Cancel and the back
 * controls close the screen without saving.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.MyCarStringBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents the range change activity
 * 
 */
public class ChangeRangeActivity extends MycarActivity {
	private static final String TAG = ChangeRangeActivity.class.getName();
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String preferredRangeKey;
	/**
	 * Currently chosen range, where -1 means no value is stored yet; a row click updates it, and
	 * it is saved only on Done.
	 */
	private int preferredRangeValue;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_spinner);
		try {
			prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
			editor = prefs.edit();

			baseLayout.setBackgroundResource(R.drawable.mycar_transparent_background);
			header.setVisibility(View.GONE);
			backRelative.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View v) {
					finish();
				}
			});

			backButton.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View v) {
					finish();
				}
			});

			// Needs "MY_CAR_OBJ" already in the session; if it is absent, the next line throws and
			// the catch block shows the error dialog.
			myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

			preferredRangeKey = MyCarStringBuilder.buildString(myCarObj.getFiatId(), "_preferredDealerRange");
			// The key includes the vehicle's id, so each car keeps its own range.
			preferredRangeValue = prefs.getInt(preferredRangeKey, -1);

			final ListView spinnerListView = (ListView) findViewById(R.id.spinner_listview);

			new LinkedList<DealerRange>();

			int index = -1;

			final List<DealerRange> rangeList = new ArrayList<DealerRange>();

			String unit = " km";

			// Any unit setting other than GENERAL_UNIT_MEASUREMENT_0 shows miles; the numbers stay
			// the same and only the label changes.
			if (myCarObj.getGeneralUnitMeasuremen() != Constants.GENERAL_UNIT_MEASUREMENT_0) {
				unit = " mi";
			}

			// Builds 40 entries, from 5 to 200. When the stored value is one of them, index
			// becomes its position: 25 gives 25 / 5 - 1 = 4, the fifth entry. A stored value that
			// is not a multiple of 5 in that span leaves index at -1.
			for (int i = 5; i <= 200; i += 5) {
				if (preferredRangeValue != -1) {
					if (preferredRangeValue == i) {
						index = (preferredRangeValue / 5) - 1;
					}
				}

				rangeList.add(new DealerRange(i, unit));
			}

			ItemsAdapter postItemsAdapter = new ItemsAdapter(this, rangeList);

			spinnerListView.setAdapter(postItemsAdapter);
			spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Only the child views now on screen are reset to white; rows that scroll in
					// later get their color from getView, which compares against the updated
					// field.
					for (int i = 0; i < parent.getChildCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.mycar_white));
					}

					view.setBackgroundColor(getResources().getColor(R.color.mycar_dark_gray));
					preferredRangeValue = rangeList.get(position).getValue();
					view.setSelected(true);
				}
			});

			// Scrolls the saved range into view; the highlight itself comes from getView.
			if (index != -1) {
				spinnerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				spinnerListView.setSelection(index);
			}

			TextView cancel = (TextView) findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {

					finish();
				}
			});

			TextView done = (TextView) findViewById(R.id.done);
			done.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					// commit writes the preference synchronously before the result is set and the
					// activity closes.
					editor.putInt(preferredRangeKey, preferredRangeValue).commit();
					setResult(com.torlelor.uc.mycar.utils.Constants.RESULT_FIND_WORKSHOPS_POPUP);
					finish();
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Log.e(TAG, e.getMessage());
			viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
		}
	}

	/**
	 * Represents the {@link ItemsAdapter} items
	 * 
	 */
	private class ItemsAdapter extends BaseAdapter {
		/** The range list */
		private List<DealerRange> rangeList;

		/**
		 * Creates the adapter
		 * 
		 * @param data
		 *            data content
		 */
		public ItemsAdapter(Context context, List<DealerRange> data) {
			rangeList = data;
		}

		@Override
		public View getView(int position, View vista, ViewGroup parent) {

			View v = vista;
			// Check if the View exist
			if (v == null) {
				// it does not exist - create it
				LayoutInflater vi;
				vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.mycar_listview_section, null);
			}
			// Get the element from the range list
			DealerRange dealerRange = rangeList.get(position);

			TextView toDisplay = (TextView) v.findViewById(R.id.post);
			toDisplay.setText(dealerRange.toString());

			if (v != null) {
				// The color is set on every bind, not only on inflate, so a recycled row that once
				// showed the chosen range is turned back to white.
				if (preferredRangeValue != -1) {
					if (preferredRangeValue == rangeList.get(position).getValue()) {
						v.setBackgroundColor(getResources().getColor(R.color.mycar_dark_gray));
						Log.e(TAG, "setSelected");
					} else {
						v.setBackgroundColor(getResources().getColor(R.color.mycar_white));
					}
				} else {
					v.setBackgroundColor(getResources().getColor(R.color.mycar_white));
				}
			}
			return v;
		}

		@Override
		public int getCount() {
			return rangeList.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself rather than the DealerRange; the click handler reads
			// rangeList directly instead.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
	}

	/**
	 * Represents the {@link DealerRange}
	 * 
	 */
	private class DealerRange {
		/** The display value */
		private int mValue;
		/** The unit */
		private String mUnit;

		/**
		 * Creates the dealer range {@link DealerRange}
		 * 
		 * @param mValue
		 *            display value
		 * @param mUnit
		 *            unit
		 */
		public DealerRange(int mValue, String mUnit) {
			super();
			setValue(mValue);
			setUnit(mUnit);
		}

		/**
		 * Gets the value
		 * 
		 * @return the value
		 */
		public int getValue() {
			return mValue;
		}

		/**
		 * Sets the value
		 * 
		 * @param mValue
		 *            the value to set
		 */
		public void setValue(int mValue) {
			this.mValue = mValue;
		}

		/**
		 * Gets the unit
		 * 
		 * @return the unit
		 */
		public String getUnit() {
			return mUnit;
		}

		/**
		 * Sets the unit
		 * 
		 * @param mUnit
		 *            the unit to set
		 */
		public void setUnit(String mUnit) {
			this.mUnit = mUnit;
		}

		@Override
		public String toString() {
			return mValue + " " + mUnit;
		}
	}
}
