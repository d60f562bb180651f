/*
 * Lists tracks of one kind, circuits by default or routes, for the current session; the host can
 * filter them by text and receives taps through a listener. The adapter is created together with
 * the fragment, so setTracks and setType can be called before or after onCreateView. While its
 * view exists, the fragment observes DataManager. A Location notification redraws the rows, and
 * any other notification re-evaluates the error label, which is shown only for routes with no
 * rows.
 */
package com.torlelor.gskill.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.TrackAutoCompleteAdapter;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.ApplicationContextProvider;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TrackListFragment extends FragmentBase implements Observer {

	/**
	 * Builds rows entirely through TrackAutoCompleteAdapter and returns its row view unchanged.
	 */
	protected class TrackListArrayAdapter extends TrackAutoCompleteAdapter {

		public TrackListArrayAdapter(Context context, ArrayList<Track> tracks) {
			super(context, tracks);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			ViewHolder holder = (ViewHolder) view.getTag();

			return view;
		}

	}

	private OnTrackListInteractionListener mListener;
	/**
	 * Built with the application context when the fragment is constructed, so the same adapter
	 * instance serves every view this fragment creates.
	 */
	TrackListArrayAdapter listAdaper = new TrackListArrayAdapter(
			ApplicationContextProvider.getContext(), new ArrayList<Track>());

	private TrackUtils.TrackType type = TrackUtils.TrackType.CIRCUIT;

	ListView listView;
	private TextView errorLabel;

	/**
	 * Delegates to the adapter's Filter; Android's Filter works in the background and updates the
	 * list afterwards.
	 */
	public void filterList(CharSequence text) {

		MessageUtility.inlineDebug("GSKILLS", "START SEARCH FROM EDITTEXT: "
				+ text);
		listAdaper.getFilter().filter(text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.gskills_track_list, container,
				false);

		// (re)set type
		listAdaper.setMode(type);
		// The session comes from the default Realm and is handed to the adapter on every view
		// creation.
		listAdaper
				.setSession(DataManager.getDefaultManager().getSession(
						getDefaultRealm()));

		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(listAdaper);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored when no listener is set, for example after onDetach.
				if (mListener != null) {
					mListener.onListItemClick(
							listAdaper.getItem(position), getType());
				}

			}
		});

		errorLabel = (TextView) view.findViewById(R.id.error_label);

		// add observer for location updates
		DataManager.getDefaultManager().addObserver(this);

		// The same check appears in setTracks and update; it is null-guarded there because those
		// methods can run before onCreateView assigns the label.
		if (errorLabel != null) {
			if (type == TrackUtils.TrackType.ROUTE && listAdaper.getCount() <= 0) {
				errorLabel.setVisibility(View.VISIBLE);
			} else {
				errorLabel.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public void onDestroyView() {

		// Stops location and data notifications for a view that no longer exists.
		DataManager.getDefaultManager().deleteObserver(this);

		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener stops a detached fragment from forwarding clicks.
		mListener = null;
	}

	/**
	 * Receives clicks on the items of the track list.
	 */
	public interface OnTrackListInteractionListener {

		public void onListItemClick(final Track item, TrackUtils.TrackType type);
	}

	/**
	 * Replaces the adapter's tracks and refreshes the error label if the view already exists.
	 */
	public void setTracks(ArrayList<Track> tracks) {
		listAdaper.setTracks(tracks);
		if (errorLabel != null) {
			if (type == TrackUtils.TrackType.ROUTE && listAdaper.getCount() <= 0) {
				errorLabel.setVisibility(View.VISIBLE);
			} else {
				errorLabel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only an exact Location class matches, and then the rows are redrawn; other
		// notifications, including null data, only re-evaluate the error label.
		if (data != null && data.getClass().equals(Location.class)) {
			listAdaper.notifyDataSetChanged();
		} else if (errorLabel != null) {
			if (type == TrackUtils.TrackType.ROUTE && listAdaper.getCount() <= 0) {
				errorLabel.setVisibility(View.VISIBLE);
			} else {
				errorLabel.setVisibility(View.GONE);
			}
		}
	}

	public TrackUtils.TrackType getType() {
		return type;
	}

	/**
	 * Applies the mode to the adapter immediately; onCreateView applies it again when the view is
	 * built.
	 */
	public void setType(TrackUtils.TrackType type) {
		this.type = type;
		listAdaper.setMode(type);
	}

	public OnTrackListInteractionListener getmListener() {
		return mListener;
	}

	public void setmListener(OnTrackListInteractionListener mListener) {
		this.mListener = mListener;
	}

	public TrackListArrayAdapter getListAdaper() {
		return listAdaper;
	}
}
