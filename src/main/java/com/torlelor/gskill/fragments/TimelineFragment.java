/*
 * Shows the current session's ten most recent visited circuits and routes, newest first, and opens
 * a session-detail screen when a row is tapped. onCreateView builds the adapter, registers with
 * the backend controller and fills the list through updateSesisonList. That method reads visits
 * from the session in the default Realm and attaches a track to any visit that lacks one by
 * looking up its referenced Circuit or Route. A tap first checks the user's GPS consent flag. It
 * then opens the detail screen either directly or after the performance has been fetched from the
 * backend.
 */
package com.torlelor.gskill.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.VisitedCircuit;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TimelineArrayAdapter;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.SingleItemClickListener;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class TimelineFragment extends FragmentBase implements Observer {

	/**
	 * Made visible only when the list ends up with no rows; hidden otherwise.
	 */
	private TextView errorLabel;

	/**
	 * Holds VisitedCircuit rows and is refilled from scratch by each call to updateSesisonList.
	 */
	private HomeTimelineArrayAdapter adapter;
	private ListView sessionList;
	/**
	 * Shows "--" until a non-empty list supplies the newest visit's time.
	 */
	private TextView lastUpdate;

	/**
	 * Day/month/two-digit year, then 24-hour time; used for the row subtitles and for the
	 * last-update label.
	 */
	public final static String DATA_FORMAT_STRING = "dd/MM/yy - HH:mm";

	public TimelineFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.gskills_timeline_fragment,
				container, false);
		errorLabel = (TextView) view.findViewById(R.id.error_label);

		// Must exist before updateSesisonList runs, because that method clears and fills it.
		this.adapter = new HomeTimelineArrayAdapter(getActivity(),
				R.layout.gskills_timeline_row);
		// Paired with deleteObserver in onDestroyView, so each created view registers exactly
		// once.
		BackendController.defaultController().addObserver(this);

		sessionList = (ListView) view.findViewById(R.id.session_list);
		lastUpdate = (TextView) view.findViewById(R.id.last_update);

		sessionList.setAdapter(adapter);

		lastUpdate.setText(String.format(
				getString(R.string.gskills_last_data_update), "--"));

		// Runs after errorLabel, sessionList and lastUpdate are assigned, because it writes to all
		// three.
		updateSesisonList();

		sessionList.setOnItemClickListener(new SingleItemClickListener(200) {

			@Override
			public void onSingleItemClick(View view, int position) {
				UserVinCouple sess = DataManager.getDefaultManager().getSession(
						getDefaultRealm());
				// The popup appears only when a session with a user exists and that user's GPS
				// flag is off; a missing session or user falls through to opening the detail.
				if (sess != null && sess.getUser() != null
						&& !sess.getUser().isFlagGPS()) {
					showGpsDisabledPopUp();
				} else {
					final VisitedCircuit visitedCircuit = adapter
							.getItem(position);

					MessageUtility.inlineDebug("GSKILL PERFORMANCE",
							"SETTING EXTRA PERFORMANCE ID: "
									+ visitedCircuit.getPerformanceID());

					final String performanceID = visitedCircuit
							.getPerformanceID();

					// Sent as an extra so the detail screen knows whether the performance belongs
					// to a circuit or to a route.
					final String circuitType = visitedCircuit.isCircuit() ? TrackUtils.TrackType.CIRCUIT
							.getStringValue() : TrackUtils.TrackType.ROUTE
							.getStringValue();

					// With the Performance already linked locally, the backend request still goes
					// out, but without a listener, and the detail opens at once without waiting
					// for it.
					if (visitedCircuit.getPerformance() != null) {
						BackendController.defaultController()
								.retrievePerformanceId(
										visitedCircuit.getPerformanceID(),
										visitedCircuit.getTrack().getTrackID(),
										null);

						launchNewIntent(
								getString(R.string.gskills_session_detail)
										.toUpperCase(),
								true,
								true,
								3,
								"PERFORMANCE_ID_EXTRA_TAG",
								visitedCircuit.getPerformanceID(),
								"CIRCUIT_TYPE_EXTRA_TAG", circuitType);
					} else {
						// start progress
						final UCProgressDialog dialog = UCProgressDialog
								.getSmallProgressDialog(getActivity(),
										null, null);
						// Shown before the request starts and dismissed in both callbacks below.
						dialog.show();
						BackendController
								.defaultController()
								.retrievePerformanceId(
										visitedCircuit.getPerformanceID(),
										visitedCircuit.getTrack().getTrackID(),
										new BackendControllerListener() {

											@Override
											public void onRequestExecuted(
													JSONObject response) {

												// A callback can arrive after the fragment has lost
												// its activity or the activity is finishing; in that
												// case all UI and Realm work is skipped.
												if (getActivity() != null
														&& !getActivity()
																.isFinishing()) {
													// Moves to the UI thread, where the Realm instance,
													// the dialog and the new activity are used.
													getActivity()
															.runOnUiThread(
																	new Runnable() {

																		@Override
																		public void run() {
																			// update visited Circuit in realm and start detail activity
																			getDefaultRealm()
																					.beginTransaction();
																			// Links whatever Performance is now stored under
																			// performanceID; findFirst returns null if none was
																			// stored, which leaves the visit without a
																			// performance.
																			visitedCircuit
																					.setPerformance(getDefaultRealm()
																							.where(Performance.class)
																							.equalTo("performanceID",
																									performanceID)
																							.findFirst());
																			getDefaultRealm()
																					.commitTransaction();
																			// stop progress
																			dialog.dismiss();
																			launchNewIntent(
																					getString(
																							R.string.gskills_session_detail)
																							.toUpperCase(),
																					true,
																					true,
																					3,
																					"PERFORMANCE_ID_EXTRA_TAG",
																					visitedCircuit
																							.getPerformanceID(),
																					"CIRCUIT_TYPE_EXTRA_TAG",
																					circuitType);
																		}
																	});

												}
											}

											@Override
											public void onRequestFailed(
													final String message,
													boolean canRetry) {

												if (getActivity() != null
														&& !getActivity()
																.isFinishing()) {
													getActivity()
															.runOnUiThread(
																	new Runnable() {

																		@Override
																		public void run() {
																			// stop progress dialog
																			dialog.dismiss();
																			// The backend's failure message is shown with a
																			// single OK button, and the detail screen is not
																			// opened.
																			DialogHelper
																					.getErrorMessageDialog(
																							getActivity(),
																							message,
																							getString(R.string.HMI_TXT_1312_OK),
																							null)
																					.show();

																		}
																	});
												}
											}
										});
					}

				}
			}
		});

		return view;
	}

	/**
	 * Rebuilds the rows from the current session's visits, trying to give each track-less visit a
	 * track, then updates the error and last-update labels.
	 */
	private void updateSesisonList() {
		// Clearing first keeps repeated calls from duplicating rows.
		adapter.clear();
		UserVinCouple sess = DataManager.getDefaultManager().getSession(
				getDefaultRealm());
		// With no session the list stays empty, and the error label keeps whatever visibility it
		// already had.
		if (sess == null) {
			return;
		}
		// Sorted newest first, so the first ten kept visits are the most recent ones.
		RealmResults<VisitedCircuit> allVisits = sess.getVisitedCircuits()
				.where().findAllSorted("timestamp", Sort.DESCENDING);
		ArrayList<VisitedCircuit> realVisits = new ArrayList<VisitedCircuit>();
		for (VisitedCircuit visit : allVisits) {

			// A visit with a track is kept as is. Otherwise its reference ID is tried first as a
			// Circuit, then as a Route, and a visit matching neither is left out of the list but
			// stays in Realm.
			if (visit.getTrack() != null) {
				realVisits.add(visit);
			} else {
				if (!Functions
						.stringIsNullOrEmpty(visit.getReferenceCircuitID())) {
					Circuit circ = getDefaultRealm()
							.where(Circuit.class)
							.equalTo("objectID", visit.getReferenceCircuitID())
							.findFirst();
					if (circ != null && circ.getTrack() != null) {
						// referenced circuit found: attach its track
						getDefaultRealm().beginTransaction();
						visit.setTrack(circ.getTrack());
						visit.setIsCircuit(true);
						getDefaultRealm().commitTransaction();
						realVisits.add(visit);
					} else {
						Route rout = getDefaultRealm()
								.where(Route.class)
								.equalTo("objectID",
										visit.getReferenceCircuitID())
								.findFirst();
						if (rout != null && rout.getTrack() != null) {
							// referenced route found: attach its track
							getDefaultRealm().beginTransaction();
							visit.setTrack(rout.getTrack());
							visit.setIsCircuit(false);
							getDefaultRealm().commitTransaction();
							realVisits.add(visit);
						}
					}
				}
			}
		}

		MessageUtility.inlineDebug("GSKILL",
				"FOUND CIRCUITS: " + realVisits.size());

		// Caps the list at ten rows: for example, 14 usable visits yield rows for indices 0 to 9.
		if (realVisits.size() > 10) {
			adapter.addAll(realVisits.subList(0, 10));
		} else {
			adapter.addAll(realVisits);
		}

		if (adapter.getCount() <= 0) {
			errorLabel.setVisibility(View.VISIBLE);
		} else {

			errorLabel.setVisibility(View.GONE);

			// The time shown comes from the first entry of the full sorted results, and only when
			// that entry has a last-update value.
			if (allVisits.get(0).getLastUpdate() != null) {
				lastUpdate.setText(String.format(
						getString(R.string.gskills_last_data_update),
						TrackUtils.dateToString(allVisits.get(0).getTimestamp(),
								DATA_FORMAT_STRING)));
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		data.getClass().equals(BackendController.Operation.class);
	}

	/**
	 * Deregisters from the backend controller before the view is torn down, matching the
	 * registration in onCreateView.
	 */
	@Override
	public void onDestroyView() {

		// remove observer
		BackendController.defaultController().deleteObserver(this);

		super.onDestroyView();
	}

	/**
	 * Shows a two-button dialog titled by the current vehicle's brand. Confirming records that the
	 * popup was dismissed and opens a screen with update and close-on-save flags; cancelling does
	 * nothing.
	 */
	protected void showGpsDisabledPopUp() {

		// This brand code is used when no VIN is found for the default VIN; ThemeUtils turns the
		// code into the dialog title.
		String brandCode = "57";
		VINObject currentVIN = LoginDataInterface.getInstance().getVIN(
				LoginDataInterface.getInstance().getDefaultVIN());
		if (currentVIN != null) {
			brandCode = currentVIN.brandCode;
		}

		DialogHelper
				.getTwoChoicesDialog(
						getActivity(),
						getString(ThemeUtils.getTitle(brandCode)),
						getString(R.string.gskills_gps_consent_disable_error),
						getString(R.string.HMI_TXT_1312_OK),
						new DialogHelper.PositiveDialogListener() {

							// Looks up the user by DataManager's fiatID, marks the popup dismissed
							// in Realm, then launches the follow-up screen.
							@Override
							public void ok(DialogInterface dialog) {

								// update user
								User user = getDefaultRealm()
										.where(User.class)
										.equalTo("fiatID",
												DataManager
														.getDefaultManager()
														.getFiatID())
										.findFirst();
								// If no user matches, nothing is written, but the screen still
								// opens.
								if (user != null) {
									getDefaultRealm().beginTransaction();
									user.setFlagPopUpDismissed(true);
									getDefaultRealm().copyToRealmOrUpdate(user);
									getDefaultRealm().commitTransaction();
								}

								// The VIN is read again at click time, and the title falls back to
								// the same default brand code when it is missing.
								VINObject currentVIN = LoginDataInterface
										.getInstance()
										.getVIN(LoginDataInterface
												.getInstance()
												.getDefaultVIN());

								launchNewIntent(
										getString(
												ThemeUtils.getTitle(currentVIN != null ? currentVIN.brandCode : "57"))
												.toUpperCase(),
										true,
										false,
										11,
										"FLAG_UPDATE",
										"1",
										"FLAG_CLOSE_ON_SAVE",
										"1");

							}
						}, getString(R.string.HMI_TXT_0508),
						new DialogHelper.NegativeDialogListener() {

							@Override
							public void cancel(DialogInterface dialog) {
								// dismiss popup -> do nothing
							}
						}).show();
	}

	/**
	 * Row adapter that fills the title, subtitle, icon and colours of each visit row.
	 */
	private class HomeTimelineArrayAdapter extends
			TimelineArrayAdapter<VisitedCircuit> {
		/**
		 * The only constructor used by this fragment; the others just forward to
		 * TimelineArrayAdapter.
		 */
		public HomeTimelineArrayAdapter(Context context, int resource) {
			super(context, resource);

		}

		public HomeTimelineArrayAdapter(Context context,
				int textViewResourceId, int textViewResourceId2) {
			super(context, textViewResourceId, textViewResourceId2);

		}

		public HomeTimelineArrayAdapter(Context context,
				int textViewResourceId, VisitedCircuit[] objects) {
			super(context, textViewResourceId, objects);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final VisitedCircuit sc = getItem(position);

			View view = super.getView(position, convertView, parent);

			// The cast relies on the superclass having stored a TimelineViewHolder as the row's
			// tag.
			TimelineViewHolder holder = (TimelineViewHolder) view.getTag();

			holder.subtitle.setText(TrackUtils.dateToString(sc.getTimestamp(),
					DATA_FORMAT_STRING));

			// Circuits get an off-road or road icon depending on the track type; routes always get
			// the route icon.
			if (sc.getTrack() != null) {
				holder.title.setText(getString(R.string.gskills_circuit_session)
						+ "\n" + sc.getTrack().getName());
				if (sc.isCircuit()) {
					if (sc.getTrack().getType() == TrackUtils.Type.OFFROAD
							.getValue()) {

						holder.icon.setImageResource(ThemeUtils
								.getResIdFromAttribute(R.attr.js_icn_circuit_offroad_list));

					} else {
						holder.icon.setImageResource(ThemeUtils
								.getResIdFromAttribute(R.attr.js_icn_circuit_road_list));
					}
				} else {
					holder.icon.setImageResource(ThemeUtils
							.getResIdFromAttribute(R.attr.js_icn_route_list));
				}
			} else {
				// Uses the same Circuit-then-Route lookup as updateSesisonList for visits that
				// still have no track when they are drawn, and stores the result in Realm.
				if (!Functions.stringIsNullOrEmpty(sc.getReferenceCircuitID())) {
					Circuit circ = getDefaultRealm()
							.where(Circuit.class)
							.equalTo("objectID", sc.getReferenceCircuitID())
							.findFirst();
					if (circ != null && circ.getTrack() != null) {
						// referenced circuit found: attach its track
						getDefaultRealm().beginTransaction();
						sc.setTrack(circ.getTrack());
						sc.setIsCircuit(true);
						getDefaultRealm().commitTransaction();
					} else {
						Route rout = getDefaultRealm()
								.where(Route.class)
								.equalTo("objectID", sc.getReferenceCircuitID())
								.findFirst();
						if (rout != null && rout.getTrack() != null) {
							// referenced route found: attach its track
							getDefaultRealm().beginTransaction();
							sc.setTrack(rout.getTrack());
							sc.setIsCircuit(false);
							getDefaultRealm().commitTransaction();
						}
					}
				}
			}

			// The title set above is replaced here: circuit rows get the circuit label and circuit
			// colours, and route rows get the route label and route colours.
			if (sc.isCircuit()) {
				holder.title
						.setText(getString(R.string.gskills_circuit_session)
								+ "\n" + sc.getTrack().getName());

				setViewColor(holder, ThemeUtils
						.getColorResFromAttribute(R.attr.js_circuit_color),
						ThemeUtils
								.getColorResFromAttribute(R.attr.js_circuit_dot_color));
			} else {
				holder.title.setText(getString(R.string.gskills_route_session)
						+ "\n" + sc.getTrack().getName());
				setViewColor(holder, ThemeUtils
						.getColorResFromAttribute(R.attr.js_route_color),
						ThemeUtils
								.getColorResFromAttribute(R.attr.js_route_dot_color));
			}

			MessageUtility.inlineDebug("GSKILL LIST", "POSITION: " + position);

			return view;
		}

	}

}
