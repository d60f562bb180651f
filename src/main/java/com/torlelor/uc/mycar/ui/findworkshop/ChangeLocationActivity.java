/*
 * Lets the user type a place name and pick one geocoded address, which it stores in the session
 * and reports back to its caller. Each text change starts a background Geocoder lookup for up to
 * 10 matches and keeps only those with a locality, country name and country code. It then posts a
 * fresh ItemsAdapter to the AutoCompleteTextView on the UI thread, unless the field text has
 * changed in the meantime. Tapping a suggestion row writes the address under "ADDRESS_WORKSHOP",
 * sets RESULT_FIND_WORKSHOPS_POPUP and closes the screen; the back controls close it without
 * setting a result.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the location change activity
 * 
 */
public class ChangeLocationActivity extends MycarActivity {

	private static final String TAG = ChangeLocationActivity.class.getName();
	/**
	 * Search field read by the text watcher, the editor-action handler and the adapter's row
	 * click; it is assigned in onCreate, so it is null before then.
	 */
	private AutoCompleteTextView location;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycar_change_location);

		try {
			refreshRelative.setVisibility(View.INVISIBLE);
			// Both back controls hide the keyboard first and finish 200 ms later with no
			// transition animation; neither sets a result, so the caller receives the default
			// cancelled code.
			backRelative.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(backRelative.getWindowToken(), 0);
					backRelative.postDelayed(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									finish();
									overridePendingTransition(0, 0);
								}
							});
						}
					}, 200);
				}
			});

			backButton.setOnClickListener(new OnOneOffClickListener() {
				@Override
				public void onOneClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(backRelative.getWindowToken(), 0);
					backButton.postDelayed(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									finish();
									overridePendingTransition(0, 0);
								}
							});
						}
					}, 200);
				}
			});

			// Keeps the soft keyboard shown on entry, together with the focus requested on the
			// search field below.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			final Geocoder geocoder = new Geocoder(this);

			location = (AutoCompleteTextView) findViewById(R.id.location);
			// A threshold of 1 lets the dropdown open after a single typed character.
			location.setThreshold(1);
			location.requestFocus();

			location.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Nothing to do
				}

				@Override
				public void onTextChanged(final CharSequence s, int start, int before, int count) {
					// Copies the text to a String so the worker thread geocodes and later compares
					// a fixed value, not the live CharSequence.
					final String query = String.valueOf(s);
					// Each keystroke starts its own thread, so several lookups can run at once and
					// finish in any order; the check on the UI thread below keeps only a result
					// whose query still equals the field text.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The Geocoder lookup blocks, which is why it runs off the UI
								// thread; any exception it throws is caught and only logged, and
								// the previous suggestions stay in place.
								List<Address> fromLocationName = geocoder.getFromLocationName(query, 10);

								List<Address> addressList = new ArrayList<Address>();
								
								if (fromLocationName.size() > 0) {
									Log.e(TAG, "found address size: " + fromLocationName.size());

									for (Address address : fromLocationName) {
										// Addresses missing a locality, country name or country
										// code are dropped; for example, 10 results of which 3
										// lack a locality give 7 suggestions.
										if (!TextUtils.isEmpty(address.getLocality()) && !TextUtils.isEmpty(address.getCountryName()) && !TextUtils.isEmpty(address.getCountryCode())) {
											addressList.add(address);
											Log.d(TAG, "Found valid address: " + address.toString());
										} else {
											Log.d(TAG, "address invalid: " + address.toString());
										}
									}
								}
								
								// The adapter is built even when no address passes the filter, so
								// a current query with no valid match replaces the old suggestions
								// with an empty list.
								final ArrayAdapter<Address> a = new ItemsAdapter(ChangeLocationActivity.this, android.R.layout.simple_spinner_dropdown_item, addressList);

								ChangeLocationActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A different field text means the user typed more after
										// this lookup began, so this result is dropped and the
										// newer lookup updates the list.
										if (!query.equals(location.getText().toString())) {
											return;
										}
										location.setAdapter(a);
										a.notifyDataSetChanged();
									}
								});
							} catch (Exception e) {
								Log.e(TAG, "Exception message: " + e.getMessage());
							}
						}
					}).start();
				}

				@Override
				public void afterTextChanged(Editable s) {
					// This method is called to notify you that, somewhere within s, the text has been changed.
				}

			});

			// For Done, Go, Next and Search, the handler types a space and then deletes it. The
			// text ends up unchanged, but the text watcher fires twice more, which starts new
			// lookups and makes the field filter again. Returning true marks every action as
			// handled, including all other action ids.
			location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
							|| actionId == EditorInfo.IME_ACTION_SEARCH) {
						if (v != null) {
							KeyEvent downKey = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0);
							v.dispatchKeyEvent(downKey);
							KeyEvent upKey = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE, 0);
							v.dispatchKeyEvent(upKey);

							downKey = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0);
							v.dispatchKeyEvent(downKey);
							upKey = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0);
							v.dispatchKeyEvent(upKey);
						}
					}
					return true;
				}
			});

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			// Any failure while wiring the views is logged and reported through viewer's basic
			// error dialog rather than ending the activity.
			viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
		}
	}

	/**
	 * Represents the view holder
	 * 
	 */
	private static class ViewHolder {
		/** The address TextView */
		TextView address;
	}

	/**
	 * Represents the addresses custom adapter
	 * 
	 */
	private class ItemsAdapter extends ArrayAdapter<Address> {
		/** The address list */
		private List<Address> addressList;

		/**
		 * Creates the adapter
		 * 
		 * @param context
		 *            {@link Context}
		 * @param resourceId
		 *            resource id
		 * @param objects
		 *            items
		 */
		public ItemsAdapter(Context context, int resourceId, List<Address> objects) {
			super(context, resourceId, objects);
			// Keeps its own reference to the list so that getCount and getItem read it directly;
			// each lookup builds a new list and a new adapter rather than changing this one.
			addressList = objects;
		}

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Address getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;

			// Row views are reused. A new row inflates simple_list_item_1 and caches its text view
			// in a ViewHolder tag, and a recycled row reads that tag back.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
				viewHolder = new ViewHolder();
				viewHolder.address = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				final Address itemAtPosition = addressList.get(position);

				viewHolder.address.setText(itemAtPosition.getFeatureName());

				// The click listener is replaced on every bind, so a recycled row always acts on
				// the address now at its position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						try {
							// Setting the text also fires the text watcher, which starts one more
							// lookup for the chosen feature name.
							location.setText(itemAtPosition.getFeatureName());

							Log.e(TAG, "items[position]" + itemAtPosition.getFeatureName());
							// The chosen Address is stored in the session map under
							// "ADDRESS_WORKSHOP"; the result code below is set even if this block
							// threw.
							session.put("ADDRESS_WORKSHOP", itemAtPosition);

						} catch (Exception e) {
							Log.e(TAG, "onclick select items[position] - ChangeLocation: " + e.getMessage());
							MessageUtility.printStackTrace(e);
						}

						setResult(Constants.RESULT_FIND_WORKSHOPS_POPUP);

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(backRelative.getWindowToken(), 0);

						// The finish waits 300 ms after the keyboard hide request and runs with no
						// transition animation.
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										finish();
										overridePendingTransition(0, 0);
									}
								});
							}
						}, 300);
					}
				});
			} catch (Exception e) {
				Log.e(TAG, "onclick select getView - ChangeLocation: " + e.getMessage());
			}

			return convertView;
		}
	}
}
