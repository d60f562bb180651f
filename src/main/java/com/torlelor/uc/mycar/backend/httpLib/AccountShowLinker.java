/*
 * Posts a user message to Facebook or Twitter on a background thread and reports the outcome in a
 * dialog. The constructor prepares a progress dialog, onPreExecute shows it, and doInBackground
 * runs showlink(), which builds a URL from the session's MY_CAR_OBJ bean and key helper values,
 * sends it with SyncRequest and stores the JSON results.status in the status field. onPostExecute
 * then dismisses the progress dialog and picks the dialog text from that field. The kind of
 * activity passed in decides both the request and the dialogs; any other activity gets a null URL
 * and no result dialog.
 */
package com.torlelor.uc.mycar.backend.httpLib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.mycar.ApplicationProperties;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.findworkshop.ShareActivity;
import com.torlelor.uc.mycar.ui.findworkshop.ShareFacebookActivity;
import com.torlelor.uc.mycar.ui.findworkshop.ShareTwitterActivity;
import com.torlelor.uc.mycar.utils.MyCarKeysHelper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AccountShowLinker extends AsyncTask<String, Void, String> {
	public static final String POST_OK = "OK";
	/**
	 * Compared with results.status in onPostExecute: 0 shows the ok text, 3 the not-associated
	 * text and 16012 the duplicate text.
	 */
	public static final int SHOWLINK_STATE_AVAILABLE = 0;
	public static final int SHOWLINK_STATE_NOT_ASSOCIATED = 3;
	public static final int DUPLICATE_POST = 16012;
	/**
	 * Session Bean
	 */
	private HashMap<String, Object> session = SessionBean.getInstance().getSession();
	/**
	 * Activity tag
	 */
	private static final String TAG = ShareActivity.class.getName();
	private String message = "message";
	/**
	 * Stays -1 unless an HTTP 200 reply is parsed; -1 matches no constant, so any failure ends in
	 * the ko dialog.
	 */
	private int status = -1;

	/**
	 * Object which hold userbean Object and session parameter
	 */
	private MyCarObjBean myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
	/**
	 * Error viewer
	 */
	private DialogViewer viewer;
	/**
	 * Progress dialog displayed when background task is executed
	 */
	private ProgressDialog pDialog;
	/**
	 * HttpClient
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	private Activity activity;
	private int position;
	private ApplicationProperties props;

	/**
	 * msg is the text to post. MY_CAR_OBJ must already be in the session, since the field
	 * initializers read it when this object is built.
	 */
	public AccountShowLinker(final Activity activity, String msg) {
		message = msg;
		this.activity = activity;

		viewer = new DialogViewer(activity);
		props = ApplicationProperties.getInstance(activity);

		// Initialize the progress dialog
		pDialog = new ProgressDialog(activity);
		// Set the cancelable property of progress dialog
		// to disable touch outside.
		pDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {

		// Runs on the UI thread before doInBackground; the non-cancelable dialog stays until
		// onPostExecute dismisses it.
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {

		// params are not read; the outcome travels through the status field, and the return value
		// is always null.
		showlink();
		return null;
	}

	private synchronized int showlink() {

		// Form-encoded body, sent only in the Facebook POST; URLEncoder escapes spaces, & and =,
		// so "hi there" becomes message=hi+there.
		String body = "message=" + URLEncoder.encode(this.message);

		String token = myCarObj.getToken();
		// Strips the prefix so the bare token goes into the userPassword query value, e.g. "Bearer
		// abc" becomes "abc".
		token = token.replace("Bearer ", "");

		String masUrlPreprod = MyCarKeysHelper.getInstance(activity).getUrlParamater("telmevoTechUrlPreprod");
		String masUrlProd = MyCarKeysHelper.getInstance(activity).getUrlParamater("telmevoTechUrlProd");
		String partnerPreprod = MyCarKeysHelper.getInstance(activity).getSocialParameter("socialPartnerIdPreprod");
		String partnerProd = MyCarKeysHelper.getInstance(activity).getSocialParameter("socialPartnerIdProd");

		CustomResponse res = null;
		String url;

		// environment 8 uses the production url and partner id
		if (activity instanceof ShareFacebookActivity) {
			// When getEnv() returns 8 the prod url and partner id are used, otherwise the preprod
			// ones; Facebook gets the message in the POST body, not in the query.
			url = (myCarObj.getEnv() == 8 ? masUrlProd : masUrlPreprod) + "/facebook?command=createPost"
					+ "&userLoginId=" + myCarObj.getFiatId() + "&userPassword=" + token + "&partnerId="
					+ (myCarObj.getEnv() == 8 ? partnerProd : partnerPreprod) + "&output=json&lang=" + "en-US";
		} else if (activity instanceof ShareTwitterActivity) {
			// Twitter is sent as a GET, so the message is encoded again and appended to the query.
			String encoderMessage = URLEncoder.encode(this.message);

			url = (myCarObj.getEnv() == 8 ? masUrlProd : masUrlPreprod) + "/twitter?command=sendTweet"
					+ "&userLoginId=" + myCarObj.getFiatId() + "&userPassword=" + token + "&partnerId="
					+ (myCarObj.getEnv() == 8 ? partnerProd : partnerPreprod) + "&output=json&lang=" + "en-US"
					+ "&message=" + encoderMessage;
		} else {
			// For any other activity no request is made; res stays null, the resulting exception
			// is logged below and status keeps -1.
			url = null;
		}

		try {

			// the token is masked before logging
			Log.d(TAG, "url: " + String.valueOf(url).replace("&userPassword=" + token, "&userPassword=***"));
			Log.d(TAG, "httpBody: " + body);

			SyncRequest httpRequest = new SyncRequest();

			if (activity instanceof ShareFacebookActivity) {
				StringEntity entity = new StringEntity(body, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				res = httpRequest.post(url, entity).execute();
			} else if (activity instanceof ShareTwitterActivity) {
				res = httpRequest.get(url)
						.setHeaders(new UCHeader[] { new UCHeader("Content-Type", "application/x-www-form-urlencoded") })
						.execute();
			}

			// Only HTTP 200 is parsed; any other code is just logged and status keeps its value.
			int statusCode = res.getStatusCode();
			Log.d(TAG, "createPost showlink: " + statusCode);
			Log.d(TAG, "response: " + res.getBody());

			if (statusCode == HttpURLConnection.HTTP_OK) {

				// Expects a body such as {"results":{"status":0}}; a missing key or a non-JSON
				// body throws JSONException, caught below with status unchanged.
				JSONObject json = new JSONObject(res.getBody());
				JSONObject body1 = json.getJSONObject("results");
				status = body1.getInt("status");

				Log.d(TAG, "json: " + json);
				Log.d(TAG, "body: " + body1);
				Log.d(TAG, "status: " + status);
			} else {
				Log.d(TAG, "ShowLink Failed. Code: " + statusCode);
			}

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		// Same value as the field, which onPostExecute reads; doInBackground discards this return.
		return status;

	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute AccountShowLinker");
		pDialog.dismiss();

		if (activity instanceof ShareFacebookActivity) {
			// onPostExecute is already on the UI thread, so runOnUiThread runs this Runnable at
			// once.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d(TAG, "result: " + status);

						// 0 gives the ok text, 3 the not-associated text with "Social Network"
						// replaced by "Facebook", 16012 the duplicate text, and anything else,
						// including -1 after a failed request, the Facebook ko text.
						if (status == SHOWLINK_STATE_AVAILABLE) {
							// OK
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_FACEBOOK, 0,
									activity.getResources().getString(R.string.mycar_post_facebook_ok));
							// setCancelable(false) keeps the back key from dismissing the dialog.
							dialog.setCancelable(false);
							dialog.show();
						} else if (status == SHOWLINK_STATE_NOT_ASSOCIATED) {
							Log.e(TAG, "statusstatus SHOWLINK_STATE_NOT_ASSOCIATED: " + status);
							// NOT ASSOCIATED
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_FACEBOOK,
									0, activity.getResources().getString(R.string.mycar_post_social_not_associated)
											.replaceAll("Social Network",
													"Facebook"));
							dialog.setCancelable(false);
							dialog.show();
						}

						else if (status == DUPLICATE_POST) {
							Log.e(TAG, "statusstatus DOUBLE_POST: " + status);
							// KO
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_FACEBOOK, 0,
									activity.getResources().getString(R.string.mycar_post_social_duplicate));
							dialog.setCancelable(false);
							dialog.show();
						} else {
							Log.e(TAG, "statusstatus: " + status);
							// KO
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_FACEBOOK, 0, activity
									.getResources().getString(R.string.mycar_post_facebook_ko));
							dialog.setCancelable(false);
							dialog.show();
						}

					} catch (Exception e) {
						// Errors while building or showing a dialog are only logged.
						Log.e(TAG, e.getMessage());
					}
				}
			});
		} else if (activity instanceof ShareTwitterActivity) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Same mapping as the Facebook branch, with the Twitter texts and the
						// POST_TWITTER dialog id.
						if (status == SHOWLINK_STATE_AVAILABLE) {
							// OK
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_TWITTER, 0,
									activity.getResources().getString(R.string.mycar_post_twitter_ok));
							dialog.setCancelable(false);
							dialog.show();
						} else if (status == SHOWLINK_STATE_NOT_ASSOCIATED) {
							Log.e(TAG, "statusstatus SHOWLINK_STATE_NOT_ASSOCIATED: " + status);
							// NOT ASSOCIATED
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_TWITTER, 0,
									activity.getResources().getString(R.string.mycar_post_social_not_associated)
											.replaceAll("Social Network",
													"Twitter"));
							dialog.setCancelable(false);
							dialog.show();
						} else if (status == DUPLICATE_POST) {
							Log.e(TAG, "statusstatus DOUBLE_POST: " + status);
							// KO
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_TWITTER, 0,
									activity.getResources().getString(R.string.mycar_post_social_duplicate));
							dialog.setCancelable(false);
							dialog.show();
						} else {
							// KO
							Dialog dialog = viewer.showBasicDialog(DialogViewer.POST_TWITTER, 0, activity
									.getResources().getString(R.string.mycar_post_twitter_ko));
							dialog.setCancelable(false);
							dialog.show();
						}

					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
				}
			});
		}

	}
}
