/*
 * Walks a user through adding a vehicle: a gallery page listing one brand's models, then a
 * configuration page where door, fuel, engine and gearbox spinners are filled one after another by
 * repeated vehicle lookups, and a submit button that sends a create-vehicle request. getExtra must
 * run first, because findUIComponent needs the colours and loadCars needs brandCode and the
 * models. Each spinner choice calls getVehicle with one more id set; the reply fills a name-to-id
 * map, the matching setUp method builds the next spinner, and once all four ids are set the
 * returned vehicle becomes mVehicleChoice. The back key, spinner listeners and submit handler
 * share the choice strings, the maps and mViewSlide.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.mycar.SessionBean;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selledor.ecodrive.adapter.ModelAdapter;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.ConversionDetails;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.registry.Colour;
import com.selledor.ecodrive.model.registry.Model;
import com.selledor.ecodrive.model.registry.Vehicle;
import com.selledor.ecodrive.model.service.journey.GetVehicleImageResponse;
import com.selledor.ecodrive.model.service.registry.GetAllColoursResponse;
import com.selledor.ecodrive.model.service.registry.GetAllModelsResponse;
import com.selledor.ecodrive.model.service.registry.GetAllNoOfDoorsResponse;
import com.selledor.ecodrive.model.service.registry.GetVehiclesRequest;
import com.selledor.ecodrive.model.service.registry.GetVehiclesResponse;
import com.selledor.ecodrive.model.service.user.CreateVehicleRequest;
import com.selledor.ecodrive.model.service.user.CreateVehicleResponse;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.ui.custom.component.EcoDriveViewFlipper;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.EDThemeUtils;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AddCarActivityNewRegistry extends EcoActivity {

	/**
	 * Dialog id that onCreateDialog builds here through createAddedCarDialog; any other id is
	 * passed to the superclass.
	 */
	private final int DIALOG_CAR_ADDED = 1;

	private String mAuthToken;

	/**
	 * Model lists per brand, read from the intent in getExtra; loadCars and the brand buttons pick
	 * one of its lists for the gallery.
	 */
	private GetAllModelsResponse mGetAllModelResponse;

	/**
	 * Colours offered in the colour spinner; createVehicleFromCarConfiguration maps the spinner
	 * position back into this array.
	 */
	private GetAllColoursResponse mGetAllColoursResponse;

	/**
	 * Model last tapped in the gallery; every getVehicle call in the spinner chain reuses it as
	 * the model id.
	 */
	private Model mCarChoice;

	private EcoDriveViewFlipper mEcoDriveViewFlipper;

	private Gallery mGalleryFiat;

	private ImageView mImageViewBack;

	private ImageView mImageViewForward;

	private Button mButtonFiatNoProfessional;

	private Button mButtonFiatProfessional;

	private Button mButtonAddCar;

	private ImageView mImageViewCar;

	private TextView mTextViewCarLabel;

	/**
	 * True when the professional list is shown; changeButtonDesign reads it to colour the two
	 * brand buttons.
	 */
	private boolean mIsProfessional;

	/**
	 * Remembered gallery position for each brand's list, so the arrows and brand buttons can move
	 * or restore the selection.
	 */
	private int mIndexCarNoProfessionalFiat;

	private int mIndexCarFiatProfessional;

	private int mIndexCarJeep;

	private int mIndexCarLancia;

	private int mIndexCarAlfaRomeo;

	private int mIndexCarAbarth;

	/**
	 * List sizes cached in onCreate; they stay 0 when no model response arrived, and setUpArrows
	 * then hides both arrows.
	 */
	private int mFiatCarProfessionalSize;

	private int mFiatCarNoProfessionalSize;

	private int mJeepCarSize;

	private int mLanciaCarSize;

	private int mAlfaRomeoCarSize;

	private int mAbarthCarSize;

	private TextView mTextViewScocca;

	private Spinner mSpinnerChassis;

	private Spinner mSpinnerMotor;

	private Spinner mSpinnerFuel;

	private Spinner mSpinnerTransmission;

	/**
	 * Each option map goes from a trimmed commercial name (the spinner text) to the id sent back
	 * in the next getVehicle call; the list and adapter beside it hold the spinner items.
	 */
	private HashMap<String, String> mChassisMap;

	private List<String> mChassisItemsList;

	private ArrayAdapter<String> mArrayAdapterChassis;

	private HashMap<String, String> mFuelMap;

	private List<String> mFuelItemsList;

	private ArrayAdapter<String> mArrayAdapterFuel;

	private HashMap<String, String> mMotorMap;

	private ArrayList<String> mMotorsItemsList;

	private ArrayAdapter<String> mArrayAdapterMotor;

	private HashMap<String, String> mGearMap;

	private ArrayList<String> mGearItemsList;

	private ArrayAdapter<String> mArrayAdapterTransmission;

	/**
	 * Number of flipper pages moved forward; it is raised after a gallery tap and lowered by the
	 * back key, and reaching 0 resets the whole configuration.
	 */
	private int mViewSlide = 0;

	/**
	 * The four choices hold ids, not names, as returned by searchIdInMap; an empty string in
	 * getVehicle means that step is still open.
	 */
	private String mChassisChoice;

	private String mFuelChoice;

	private String mMotorChoice;

	private String mTransmissionChoice;

	private TranslateAnimation mTranslateAnimationInFromRight;

	private TranslateAnimation mTranslateAnimationOutToLeft;

	private CheckBox mCheckBoxStartAndStop;

	private LinearLayout mLayoutStartAndStop;

	/**
	 * Latest reply of the vehicle lookup, kept between callbacks.
	 */
	private GetVehiclesResponse getVehicleResponse;

	/**
	 * Set only when a lookup ran with all four ids filled; submission refuses to go on while it is
	 * null.
	 */
	private Vehicle mVehicleChoice;

	private EditText mEditTextPlate;

	private TextView mTextViewLoad;

	private Spinner mSpinnerLoad;

	private Spinner mSpinnerColor;

	/**
	 * Items of the colour spinner, with a leading "-" prompt when there is more than one colour.
	 */
	private ArrayList<String> color_2;

	/**
	 * Created in onCreate on the main thread, so the Runnables posted to it run on the UI thread.
	 */
	private Handler mHandler;

	/**
	 * Brand key such as "FIAT" or "JEEP"; it selects the model list, the remembered index and the
	 * arrow logic.
	 */
	private String brandCode;

	/**
	 * Text of the load spinner read at submit time, for example "75%"; addVehicleRequest turns it
	 * into a default load.
	 */
	private String loadValue;

	/**
	 * Intent flag for the wizard started from a connected car; it changes the back key and
	 * preselects the session's model in loadCars.
	 */
	private boolean mUConnectCarWizard;

	private ModelAdapter adapter;

	private GetAllNoOfDoorsResponse getAllNoOfDoors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stops here if the superclass has already finished the activity, so no views or requests
		// are set up.
		if (isFinishing()) return;

		getExtra();

		mHandler = new Handler();

		// Sizes are taken before the layout is built; when the response is missing they stay 0.
		if( mGetAllModelResponse != null ){
			mFiatCarNoProfessionalSize = mGetAllModelResponse.getRetailModels().size();
			mFiatCarProfessionalSize = mGetAllModelResponse.getProfessionalModels().size();
			mJeepCarSize = mGetAllModelResponse.getAllJeepModels().size();
			mLanciaCarSize = mGetAllModelResponse.getAllLanciaModels().size();
			mAlfaRomeoCarSize = mGetAllModelResponse.getAllAlfaRomeoModels().size();
			mAbarthCarSize = mGetAllModelResponse.getAllAbarthModels().size();
		}

		setContentView(R.layout.ecodrive_add_car_main);

		// In super app mode both back controls hand control to the delegate held in the session
		// instead of finishing the activity, and the headers take the brand's white logo.
		if(Constants.LAUNCH_SUPER_APP){
			ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
			backRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ecoDriveObj.getDelegate().ecoDriveDidFinish(AddCarActivityNewRegistry.this);
				}
			});
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ecoDriveObj.getDelegate().ecoDriveDidFinish(AddCarActivityNewRegistry.this);
				}
			});

			LinearLayout logo1 = (LinearLayout)findViewById(R.id.logo1);
			MessageUtility.inlineDebug(getPackageName(),"logo1"+logo1);

			logo1.setBackgroundColor(getResources().getColor(R.color.ecodrive_new_graphics_blue));
			((LinearLayout)findViewById(R.id.logo2)).setBackgroundColor(getResources().getColor(R.color.ecodrive_new_graphics_blue));
			((ImageView)findViewById(R.id.ecodrive_logo1)).setImageResource(EDThemeUtils.getLogoWhite(ecoDriveObj.getBrandCode()));
			((ImageView)findViewById(R.id.ecodrive_logo2)).setImageResource(EDThemeUtils.getLogoWhite(ecoDriveObj.getBrandCode()));
		}

		// Order matters: views must exist before loadCars attaches adapters and listeners, and
		// loadConfiguration needs the submit button from the same layout.
		findUIComponent();

		loadCars();

		loadConfiguration();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that getExtra reads from the intent.
		outState.putSerializable("ecodrive.extra.car.model", mGetAllModelResponse);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the connected-car wizard the configuration page is the entry point, so back from
			// page 1 cancels the whole flow with RESULT_CANCELED.
			if (mEcoDriveViewFlipper.getDisplayedChild() == 1 && mUConnectCarWizard) {
				AddCarActivityNewRegistry.this.setResult(RESULT_CANCELED);
				finish();
				return super.onKeyDown(keyCode, event);
			} else if (mViewSlide > 0) {

				// Back during a running flip is not animated; it opens the car list activity with
				// the auth token and closes this one instead.
				if (!mEcoDriveViewFlipper.isFlipping()) {
					mEcoDriveViewFlipper.setInAnimation(inFromLeftAnimation());
					mEcoDriveViewFlipper.setOutAnimation(outToRightAnimation());
					mEcoDriveViewFlipper.showPrevious();

					// Returning to the gallery page (mViewSlide 0) drops every choice and empties
					// all four spinners and maps, so a new model tap starts a fresh lookup chain.
					mViewSlide--;

					if (mViewSlide == 0) {
						mVehicleChoice = null;
						mChassisChoice = null;
						mFuelChoice = null;
						mMotorChoice = null;
						mTransmissionChoice = null;

						mSpinnerChassis.setEnabled(false);
						mSpinnerFuel.setEnabled(false);
						mSpinnerMotor.setEnabled(false);
						mSpinnerTransmission.setEnabled(false);

						if (mChassisItemsList != null && !mChassisItemsList.isEmpty()) {
							mChassisItemsList.clear();
							mArrayAdapterChassis.notifyDataSetChanged();
						}
						if (mChassisMap != null) {
							mChassisMap.clear();
						}

						if (mFuelItemsList != null && !mFuelItemsList.isEmpty()) {
							mFuelItemsList.clear();
							mArrayAdapterFuel.notifyDataSetChanged();
						}
						if (mFuelMap != null) {
							mFuelMap.clear();
						}

						if (mMotorsItemsList != null && !mMotorsItemsList.isEmpty()) {
							mMotorsItemsList.clear();
							mArrayAdapterMotor.notifyDataSetChanged();
						}
						if (mMotorMap != null) {
							mMotorMap.clear();
						}

						if (mGearItemsList != null && !mGearItemsList.isEmpty()) {
							mGearItemsList.clear();
							mArrayAdapterTransmission.notifyDataSetChanged();
						}
						if (mGearMap != null) {
							mGearMap.clear();
						}
					}

					// Consumes the key so the activity is not closed by the default handling.
					return true;
				} else {
					Intent activity = new Intent(this, CarActivityNewRegistry.class);
					activity.putExtra("ecodrive.extra.auth.token", mAuthToken);
					startActivity(activity);
					finish();
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		// Back on the gallery page, or any other key, gets the default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	private void findUIComponent() {
		mEcoDriveViewFlipper = (EcoDriveViewFlipper) findViewById(R.id.flipper);

		mGalleryFiat = (Gallery) findViewById(R.id.gallery_fiat);
		mImageViewBack = (ImageView) findViewById(R.id.arrow_left);
		mImageViewForward = (ImageView) findViewById(R.id.arrow_right);
		mButtonFiatNoProfessional =(Button) findViewById(R.id.fiat);
		mButtonFiatProfessional = (Button) findViewById(R.id.fiat_professional);

		mImageViewCar = (ImageView) findViewById(R.id.car_image);
		mTextViewCarLabel = (TextView) findViewById(R.id.car_label);
		mTextViewScocca = (TextView) findViewById(R.id.scocca);
		mSpinnerChassis = (Spinner) findViewById(R.id.scocca_items);
		mSpinnerMotor = (Spinner) findViewById(R.id.motor_items);
		// Fuel, engine and gearbox spinners start disabled; setUpFuel, setUpMotor and
		// setUpTrasmission enable them once options arrive.
		mSpinnerMotor.setEnabled(false);
		mSpinnerFuel = (Spinner) findViewById(R.id.petrol_items);
		mSpinnerFuel.setEnabled(false);
		mSpinnerTransmission = (Spinner) findViewById(R.id.transmission_items);
		mSpinnerTransmission.setEnabled(false);

		mCheckBoxStartAndStop = (CheckBox) findViewById(R.id.check_start_stop);
		mCheckBoxStartAndStop.setChecked(false);
		// The start/stop box starts unchecked and locked; getVehicle unlocks or checks it once a
		// full vehicle is chosen.
		mCheckBoxStartAndStop.setEnabled(false);

		mLayoutStartAndStop =(LinearLayout) findViewById(R.id.start_stop_layout);
		mEditTextPlate = (EditText) findViewById(R.id.edit_plate);

		mSpinnerLoad = (Spinner) findViewById(R.id.spinner_load);

		mTextViewLoad = (TextView) findViewById(R.id.load);
		// The load row is hidden until a model with id 263 or 21 is tapped or a professional list
		// is shown.
		mTextViewLoad.setVisibility(View.GONE);
		mSpinnerLoad.setVisibility(View.GONE);

		mSpinnerColor = (Spinner) findViewById(R.id.color_items);

		if( mGetAllColoursResponse != null ) {
			color_2 = new ArrayList<>();

			// With several colours a "-" prompt takes position 0, so
			// createVehicleFromCarConfiguration subtracts 1 from the position; with one colour
			// there is no prompt.
			if (mGetAllColoursResponse.getColours().length > 1)
				color_2.add("-");

			for (Colour colour : mGetAllColoursResponse.getColours()) {
				color_2.add(colour.getCommercialName());
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<>(AddCarActivityNewRegistry.this,
					android.R.layout.simple_spinner_item, color_2);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerColor.setAdapter(adapter);

			// A single colour is selected and clicked at position 0, the same pattern the setUp
			// methods use for a single option.
			if( mGetAllColoursResponse.getColours().length == 1 ) {
				mSpinnerColor.setSelection(0);
				mSpinnerColor.setSelection(0, true);
				View v = mSpinnerColor.getChildAt(0);
				long id = mSpinnerColor.getAdapter().getItemId(0);
				mSpinnerColor.performItemClick(v, 0, id);
			}
		}
	}

	private void getExtra() {
		mAuthToken = getIntent().getStringExtra("ecodrive.extra.auth.token");
		mGetAllModelResponse = (GetAllModelsResponse) getIntent().getSerializableExtra("ecodrive.extra.car.model");
		mGetAllColoursResponse = (GetAllColoursResponse) getIntent().getSerializableExtra("ecodrive.extra.car.colour");
		mUConnectCarWizard = getIntent().getBooleanExtra("ecodrive.extra.uconnect_car", false);

		// Outside super app mode the brand comes from the intent; in super app mode it comes from
		// the session bean, which must then hold "ECO_DRIVE_OBJ".
		if(!Constants.LAUNCH_SUPER_APP){
			brandCode = getIntent().getStringExtra("ecodrive.extra.brand_code");
		}else{
			ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
			brandCode = ecoDriveObj.getBrandCode();
		}
	}

	private void loadCars() {

		// One ModelAdapter instance is shared by the gallery, the brand buttons and the
		// connected-car preselection; they swap its model list and set it again.
		adapter = new ModelAdapter(this);

		// Only the two FIAT keys set mIsProfessional, and only outside super app mode.
		if(!Constants.LAUNCH_SUPER_APP){
			if( brandCode != null ) {
				if (brandCode.equals("FIAT")) {
					mIsProfessional = false;
				} else if (brandCode.equals("FIAT_PROFESSIONAL")) {
					mIsProfessional = true;
				}
			}
		}

		// Maps the brand key to an index that picks the model list; an unknown key leaves -1 and
		// falls to the retail list.
		int brand = -1;
		switch (brandCode) {
			case "FIAT":
				brand = 0;
				break;
			case "FIAT_PROFESSIONAL":
				brand = 1;
				break;
			case "JEEP":
				brand = 2;
				break;
			case "LANCIA":
				brand = 3;
				break;
			case "ALFA_ROMEO":
				brand = 4;
				break;
			case "ABARTH":
				brand = 5;
				break;
		}

		switch (brand) {
			case 0:
				adapter.setModels(mGetAllModelResponse.getRetailModels());
				break;
			case 1:
				adapter.setModels(mGetAllModelResponse.getProfessionalModels());
				break;
			case 2:
				adapter.setModels(mGetAllModelResponse.getAllJeepModels());
				break;
			case 3:
				adapter.setModels(mGetAllModelResponse.getAllLanciaModels());
				break;
			case 4:
				adapter.setModels(mGetAllModelResponse.getAllAlfaRomeoModels());
				break;
			case 5:
				adapter.setModels(mGetAllModelResponse.getAllAbarthModels());
				break;
			default:
				adapter.setModels(mGetAllModelResponse.getRetailModels());
		}

		mGalleryFiat.setAdapter(adapter);

		mGalleryFiat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the model from the gallery's current adapter, so it follows whichever list
				// was last set on it.
				mCarChoice = ((ModelAdapter)mGalleryFiat.getAdapter()).getItem(position);
				// The tap only proceeds when the model image is stored on disk; otherwise the else
				// branch downloads it first.
				if( Utils.imageSaved(getApplicationContext(),mCarChoice.getId(), "8") ) {
					mImageViewCar.setImageBitmap(BitmapFactory.decodeFile(Utils.getImageStoragePath(getApplicationContext(), mCarChoice.getId(), "8")));
					mTextViewCarLabel.setText(mCarChoice.getCommercialName());

					// The start/stop row is INVISIBLE rather than GONE, so the layout keeps its
					// space.
					if( mCarChoice.getShowStartStop() ){
						mLayoutStartAndStop.setVisibility(View.VISIBLE);
					}else{
						mLayoutStartAndStop.setVisibility(View.INVISIBLE);
					}

					// The load row shows only for professional models with id 263 or 21;
					// addVehicleRequest uses the same id test to decide whether to send a default
					// load.
					if( !(mCarChoice.getIsProfessional() && (mCarChoice.getId().equals("263") || mCarChoice.getId().equals("21"))) ){
						mTextViewLoad.setVisibility(View.INVISIBLE);
						mSpinnerLoad.setVisibility(View.INVISIBLE);
					}else{
						mTextViewLoad.setVisibility(View.VISIBLE);
						mSpinnerLoad.setVisibility(View.VISIBLE);
					}

					// The flip to the configuration page is posted, and mViewSlide is raised with
					// it, so the back key can undo it.
					handler.post(new Runnable() {

						@Override
						public void run() {
							mEcoDriveViewFlipper.setInAnimation(inFromRightAnimation());
							mEcoDriveViewFlipper.setOutAnimation(outToLeftAnimation());
							mEcoDriveViewFlipper.showNext();

							mViewSlide++;

						}
					});

					// All four ids empty: the lookup asks for door options, the first step of the
					// chain.
					getVehicle(mCarChoice, "", "", "", "");

				}else{
					// The image is not on disk yet: fetch it first, then take the tap again the
					// cached way (image, configuration page, door options).
					NetworkService.getInstance().getVehicleImage(mAuthToken, mCarChoice.getId(), "8", new NetworkServiceListener<GetVehicleImageResponse>() {

						@Override
						public void requestPerformed(GetVehicleImageResponse result) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									hideProgress();

									mGalleryFiat.performItemClick(view, position, id);

								}
							});
						}

						@Override
						public void requestFailed(int result) {
							showVehicleImageError();
						}

						@Override
						public void requestFailed(Throwable result) {
							showVehicleImageError();
						}

						@Override
						public void requestFault(Fault fault) {
							showVehicleImageError();
						}
					});
				}

			}
		});

		mGalleryFiat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the gallery position in the field for the current brand so the arrows and
				// a later brand switch can use it.
				Log.i("TAG","onItemSelected mGalleryFiat");
				if( brandCode.equals("FIAT") ){
					mIndexCarNoProfessionalFiat = mGalleryFiat.getSelectedItemPosition();
				}else if( brandCode.equals("FIAT_PROFESSIONAL") ){
					mIndexCarFiatProfessional = mGalleryFiat.getSelectedItemPosition();
				}else if( brandCode.equals("JEEP") ){
					mIndexCarJeep = mGalleryFiat.getSelectedItemPosition();
				}else if( brandCode.equals("LANCIA") ){
					mIndexCarLancia = mGalleryFiat.getSelectedItemPosition();
				}else if( brandCode.equals("ALFA_ROMEO") ){
					mIndexCarAlfaRomeo = mGalleryFiat.getSelectedItemPosition();
				}else if( brandCode.equals("ABARTH") ){
					mIndexCarAbarth = mGalleryFiat.getSelectedItemPosition();
				}

				setUpArrows();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Switches the shared adapter to the retail list, restores its remembered position when
		// still in range and hides the load row, which retail models do not use.
		mButtonFiatNoProfessional.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mButtonFiatProfessional != null) {
					mButtonFiatProfessional.setBackgroundResource(R.drawable.ecodrive_add_car_bt_fiat_professional_normal);
				}

				mButtonFiatNoProfessional.setBackgroundResource(R.drawable.ecodrive_add_car_bt_fiat_selected);
				adapter.setModels(mGetAllModelResponse.getRetailModels());
				adapter.notifyDataSetChanged();

				mGalleryFiat.setAdapter(adapter);

				// The range check keeps setSelection within the list: a stored index of 5 with 4
				// models is not applied.
				if (mIndexCarNoProfessionalFiat >= 0 && mIndexCarNoProfessionalFiat < mFiatCarNoProfessionalSize) {
					mGalleryFiat.setSelection(mIndexCarNoProfessionalFiat);
				}

				mIsProfessional = false;

				if (mTextViewLoad != null && mTextViewLoad.getVisibility() == View.VISIBLE) {
					mTextViewLoad.setVisibility(View.GONE);
				}

				if (mSpinnerLoad != null && mSpinnerLoad.getVisibility() == View.VISIBLE) {
					mSpinnerLoad.setVisibility(View.GONE);
				}

				setUpArrows();
				changeButtonDesign();
			}
		});

		// Switches the shared adapter to the professional list, restores its remembered position
		// when in range and shows the load row.
		mButtonFiatProfessional.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mButtonFiatProfessional != null) {
					mButtonFiatNoProfessional.setBackgroundResource(R.drawable.ecodrive_add_car_bt_fiat_normal);
				}

				mButtonFiatProfessional.setBackgroundResource(R.drawable.ecodrive_add_car_bt_fiat_professional_selected);

				adapter.setModels(mGetAllModelResponse.getProfessionalModels());
				adapter.notifyDataSetChanged();

				mGalleryFiat.setAdapter(adapter);

				if (mIndexCarFiatProfessional >= 0 && mIndexCarFiatProfessional < mFiatCarProfessionalSize) {
					mGalleryFiat.setSelection(mIndexCarFiatProfessional);
				}

				mIsProfessional = true;

				if (mTextViewLoad != null && (mTextViewLoad.getVisibility() == View.GONE || mTextViewLoad.getVisibility() == View.INVISIBLE)) {
					mTextViewLoad.setVisibility(View.VISIBLE);
				}

				if (mSpinnerLoad != null && (mSpinnerLoad.getVisibility() == View.GONE || mSpinnerLoad.getVisibility() == View.INVISIBLE)) {
					mSpinnerLoad.setVisibility(View.VISIBLE);
				}

				setUpArrows();
				changeButtonDesign();
			}
		});

		// Moves the gallery one step forward from its current position; the last item stays put.
		// Example: with 4 models, position 2 becomes 3, while position 3 is left as is.
		mImageViewForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if( brandCode.equals("FIAT") ) {
					mIndexCarNoProfessionalFiat = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarNoProfessionalFiat >= 0 && mIndexCarNoProfessionalFiat < mFiatCarNoProfessionalSize - 1) {
						mIndexCarNoProfessionalFiat++;
						mGalleryFiat.setSelection(mIndexCarNoProfessionalFiat);
					}

					setUpArrows();
				}else if( brandCode.equals("FIAT_PROFESSIONAL") ){
					mIndexCarFiatProfessional = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarFiatProfessional >= 0 && mIndexCarFiatProfessional < mFiatCarProfessionalSize - 1) {
						mIndexCarFiatProfessional++;
						mGalleryFiat.setSelection(mIndexCarFiatProfessional);
					}

					setUpArrows();
				}else if( brandCode.equals("JEEP") ){
					mIndexCarJeep = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarJeep >= 0 && mIndexCarJeep < mJeepCarSize - 1) {
						mIndexCarJeep++;
						mGalleryFiat.setSelection(mIndexCarJeep);
					}

					setUpArrows();
				}else if( brandCode.equals("LANCIA") ){
					mIndexCarLancia = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarLancia >= 0 && mIndexCarLancia < mLanciaCarSize - 1) {
						mIndexCarLancia++;
						mGalleryFiat.setSelection(mIndexCarLancia);
					}

					setUpArrows();
				}else if( brandCode.equals("ALFA_ROMEO") ){
					mIndexCarAlfaRomeo = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarAlfaRomeo >= 0 && mIndexCarAlfaRomeo < mAlfaRomeoCarSize - 1 ) {
						mIndexCarAlfaRomeo++;
						mGalleryFiat.setSelection(mIndexCarAlfaRomeo);
					}

					setUpArrows();
				}else if( brandCode.equals("ABARTH") ){
					mIndexCarAbarth = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarAbarth >= 0 && mIndexCarAbarth < mAbarthCarSize - 1) {
						mIndexCarAbarth++;
						mGalleryFiat.setSelection(mIndexCarAbarth);
					}

					setUpArrows();
				}

			}
		});

		// Moves the gallery one step back; position 0 stays put. Example: position 1 becomes 0,
		// position 0 is left as is.
		mImageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( brandCode.equals("FIAT") ) {
					mIndexCarNoProfessionalFiat = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarNoProfessionalFiat >= 1 && mIndexCarNoProfessionalFiat < mFiatCarNoProfessionalSize) {
						mIndexCarNoProfessionalFiat--;
						mGalleryFiat.setSelection(mIndexCarNoProfessionalFiat);
					}

					setUpArrows();
				}else if( brandCode.equals("FIAT_PROFESSIONAL") ){
					mIndexCarFiatProfessional = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarFiatProfessional >= 1 && mIndexCarFiatProfessional < mFiatCarProfessionalSize) {
						mIndexCarFiatProfessional--;
						mGalleryFiat.setSelection(mIndexCarFiatProfessional);
					}

					setUpArrows();
				}else if( brandCode.equals("JEEP") ){
					mIndexCarJeep = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarJeep >= 1 && mIndexCarJeep < mJeepCarSize) {
						mIndexCarJeep--;
						mGalleryFiat.setSelection(mIndexCarJeep);
					}

					setUpArrows();
				}else if( brandCode.equals("LANCIA") ){
					mIndexCarLancia = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarLancia >= 1 && mIndexCarLancia < mLanciaCarSize) {
						mIndexCarLancia--;
						mGalleryFiat.setSelection(mIndexCarLancia);
					}

					setUpArrows();
				}else if( brandCode.equals("ALFA_ROMEO") ){
					mIndexCarAlfaRomeo = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarAlfaRomeo >= 1 && mIndexCarAlfaRomeo < mAlfaRomeoCarSize) {
						mIndexCarAlfaRomeo--;
						mGalleryFiat.setSelection(mIndexCarAlfaRomeo);
					}

					setUpArrows();
				}else if( brandCode.equals("ABARTH") ){
					mIndexCarAbarth = mGalleryFiat.getSelectedItemPosition();
					if (mIndexCarAbarth >= 1 && mIndexCarAbarth < mAbarthCarSize) {
						mIndexCarAbarth--;
						mGalleryFiat.setSelection(mIndexCarAbarth);
					}

					setUpArrows();
				}

			}
		});

		/**
		 * Preselects the car from the model code of the session's vehicle.
		 */
		if(mUConnectCarWizard && Constants.LAUNCH_SUPER_APP){
			// Uses the full model list rather than one brand's list, so the index from
			// findPosition matches the gallery positions.
			EcoDriveObjBean obj = ((EcoDriveObjBean) SessionBean.getInstance().getSession().get("ECO_DRIVE_OBJ"));
			ArrayList<Model> models = mGetAllModelResponse.getAllModels();
			int index = findPosition(obj, models);
			adapter.setModels(mGetAllModelResponse.getAllModels());
			adapter.notifyDataSetChanged();
			mGalleryFiat.setAdapter(adapter);

			if(mGetAllModelResponse.isProfessional(obj.getModelCode()) && (obj.getModelCode().equals("263") || obj.getModelCode().equals("21"))) {
				if (mTextViewLoad != null && (mTextViewLoad.getVisibility() == View.GONE || mTextViewLoad.getVisibility() == View.INVISIBLE)) {
					mTextViewLoad.setVisibility(View.VISIBLE);
				}
				if (mSpinnerLoad != null && (mSpinnerLoad.getVisibility() == View.GONE || mSpinnerLoad.getVisibility() == View.INVISIBLE)) {
					mSpinnerLoad.setVisibility(View.VISIBLE);
				}
			}
			if(index >= 0){
				// Clicks the found position with a null view and id -1, which runs the normal tap
				// handler and goes straight to the configuration page.
				mGalleryFiat.performItemClick(null,index,-1);
			}else{
				// When the session's model is not in the list, a closing error dialog is shown if
				// a delegate exists; otherwise the activity finishes.
				if(obj != null && obj.getDelegate() != null) {
					Bundle bundle = new Bundle();
					bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_generic_error_message));
					showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
				}else{
					finish();
				}
			}
		}
	}

	/**
	 * Linear scan returning the index of the first model whose id equals the session's model code,
	 * or -1 when obj is null or nothing matches.
	 */
	private int findPosition(EcoDriveObjBean obj, ArrayList<Model> models) {
		int position = -1;

		for (int i=0, size=models.size(); i<size; i++) {
			Model model = models.get(i);
			if(obj != null && checkUserModel(obj.getModelCode(), model.getId())){
				position = i;
				break;
			}
		}
		return position;
	}

	private boolean checkUserModel(String user, String model){
		// TextUtils.equals is null-tolerant: two nulls count as equal, one null does not.
		return TextUtils.equals(user, model);
	}

	/**
	 * Called from the image download callbacks; the dialog is posted so it is shown on the UI
	 * thread.
	 */
	private void showVehicleImageError() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				hideProgress();
				Bundle bundle = new Bundle();
				bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_alert_server_error));
				showDialog(DIALOG_ERROR, bundle);
			}
		});
	}

	/**
	 * Wires the submit button; submission needs a complete vehicle choice and, when the load
	 * spinner is shown, a non-empty load.
	 */
	private void loadConfiguration() {
		mButtonAddCar = (Button) findViewById(R.id.button_next_step_3);

		if( mButtonAddCar != null ) {
			mButtonAddCar.setText(R.string.ecodrive_submit);
		}

		mButtonAddCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( mVehicleChoice == null ){
					Bundle bundle = new Bundle();
					bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_car_not_choice));
					showDialog(DIALOG_ERROR, bundle);
				}else{
					loadValue = mSpinnerLoad.getSelectedItem().toString();

					MessageUtility.inlineDebug("TAG","loadValue = "+loadValue);

					// The load check applies only when the spinner is visible on screen, so models
					// without a load row skip it.
					if( mSpinnerLoad.isShown() && TextUtils.isEmpty(loadValue) ){
						Bundle bundle = new Bundle();
						bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_load_not_insert));
						showDialog(DIALOG_ERROR, bundle);
						mSpinnerLoad.requestFocus();
						return;
					}

					addVehicleRequest();
				}
			}
		});
	}

	/**
	 * Builds the create-vehicle request from the chosen vehicle and sends it; every outcome is
	 * posted to mHandler to hide progress and show a dialog.
	 */
	private void addVehicleRequest() {
		if( mVehicleChoice != null ) {
			CreateVehicleRequest request = new CreateVehicleRequest();
			request.setAuthToken(mAuthToken);
			request.setVehicle(createVehicleFromCarConfiguration(mVehicleChoice));

			// Default load is sent only for models 263 or 21 with the load row shown. Example:
			// "75%" drops the sign, parses to 75 and percentToLoad gives 750; text that does not
			// parse sends 1.
			if( (mVehicleChoice.getModelId().equals("263") || mVehicleChoice.getModelId().equals("21")) && mSpinnerLoad.isShown()
					&& !TextUtils.isEmpty(loadValue)) {
				try {
					int toValue = Integer.parseInt(loadValue.replace("%", ""));
					request.setDefaultLoad(percentToLoad(toValue));
				}catch (NumberFormatException e){
					request.setDefaultLoad(1);
					Utils.printError(e);
				}
			}

			showProgress(null);
			request.setListener(new NetworkServiceListener<CreateVehicleResponse>() {

				@Override
				public void requestPerformed(final CreateVehicleResponse result) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							hideProgress();

							Bundle bundle = new Bundle();
							bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_add_car_occurred));
							// Success opens the car-added dialog, whose close button returns
							// RESULT_OK and finishes.
							showDialog(DIALOG_CAR_ADDED, bundle);

							MessageUtility.inlineDebug(getPackageName(),"CreateVehicleResponse"+result.getVehicleId());
						}
					});
				}

				@Override
				public void requestFailed(int result) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							hideProgress();

							Bundle bundle = new Bundle();
							bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_add_car_failed));
							showDialog(DIALOG_ERROR, bundle);
						}
					});
				}

				@Override
				public void requestFailed(Throwable result) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							hideProgress();

							Bundle bundle = new Bundle();
							bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_add_car_failed));
							showDialog(DIALOG_ERROR, bundle);
						}
					});
				}

				@Override
				public void requestFault(final Fault fault) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							hideProgress();

							Bundle bundle = new Bundle();

							// A "BadRequestFault" gets its own message; any other fault name gets
							// the generic failure text.
							if( fault.getFault().equals("BadRequestFault")){
								bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_add_vehicle_bad_request_fault));
							}else{
								bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_add_car_failed));
							}

							showDialog(DIALOG_ERROR, bundle);
						}
					});
				}
			});
			NetworkService.getInstance().executeRequest(request);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_car_not_choice));
			showDialog(DIALOG_ERROR, bundle);
		}
	}

	/**
	 * Turns the looked-up registry vehicle into the model sent to the server, adding the chosen
	 * colour, fixed conversion details and, in super app mode, the session VIN.
	 */
	private com.selledor.ecodrive.model.Vehicle createVehicleFromCarConfiguration(Vehicle car) {
		com.selledor.ecodrive.model.Vehicle vehicle = new com.selledor.ecodrive.model.Vehicle();
		vehicle.setEcoIndexSpecId(car.getEcoIndexSpecId());

		// Colour position 0 is the "-" prompt when there are several colours, so position n maps
		// to getColours()[n-1]. Example: position 2 sends the name of the second colour. With a
		// single colour there is no prompt and position 0 is that colour. The prompt or no
		// selection sends "white".
		int colourOffset = (mGetAllColoursResponse != null && mGetAllColoursResponse.getColours().length > 1) ? 1 : 0;
		if( mSpinnerColor != null && mSpinnerColor.getCount() > 0 && mSpinnerColor.getSelectedItemPosition() >= colourOffset ) {
			vehicle.setColour(mGetAllColoursResponse.getColours()[mSpinnerColor.getSelectedItemPosition() - colourOffset].getName());
		}else{
			vehicle.setColour("white");
		}
		vehicle.setVehicleId(null);

		// Conversion details are fixed numbers, the same for every vehicle created here.
		ConversionDetails details = new ConversionDetails();
		details.setBaseLength(104);
		details.setGrossWeight(100);
		details.setLength(101);
		details.setRoofHeight(102);
		details.setUnladenWeight(103);
		details.setWidth(105);
		vehicle.setConversionDetails(details);

		vehicle.setApplication(null);

		if (Constants.LAUNCH_SUPER_APP) {
			vehicle.setNip(((EcoDriveObjBean) session.get("ECO_DRIVE_OBJ")).getVin());
			vehicle.setVehicleId(null);
		}

		return vehicle;
	}

	/**
	 * One step of the configuration chain. The first empty id, in the order doors, fuel, engine,
	 * gearbox, decides which options the reply supplies; with all four set the reply yields the
	 * chosen vehicle. Example: ("12", "", "", "") asks for fuel options of door option 12.
	 */
	private void getVehicle(final Model car, final String noOfDoorId, final String fuelTypeId, final String engineId, final String gearboxId) {

		Utils.d("AddCarTask: model " + car.getCommercialName() + " " + car.getId() + " " + car.getName() + " " + car.getOrd() + " ");

		displayedProgress(noOfDoorId, fuelTypeId, engineId, gearboxId);

		GetVehiclesRequest request = new GetVehiclesRequest();
		request.setApplicationId("com.selledor.ecoDrive.mobile");
		request.setAuthToken(mAuthToken);
		// Market comes from the device locale's country, mapped through Constants.checkMarketCode;
		// a country missing from that map sends "UK".
		String marketCode = Locale.getDefault().getCountry().toUpperCase();
		if (!(Constants.checkMarketCode.get(marketCode) == null)) {
			marketCode = Constants.checkMarketCode.get(marketCode);
		} else {
			marketCode = "UK";
		}

		MarketCode MarketCode = new MarketCode();
		MarketCode.setMarket(marketCode);
		request.setMarketCode(MarketCode);
		request.setModelId(car.getId());

		request.setNoOfDoorsId(noOfDoorId);
		request.setFuelTypeId(fuelTypeId);
		request.setEngineId(engineId);
		request.setGearboxId(gearboxId);

		request.setListener(new NetworkServiceListener<GetVehiclesResponse>() {
			@Override
			public void requestPerformed(GetVehiclesResponse result) {
				Utils.d("AddCarTask: vehicle request result " + result.getVehicles().length);
				
				// The spinner reset is posted before the setUp call below, and both go to the same
				// handler, so the reset runs first and the new options are not wiped.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						hideProgress();
						resetSpinner(noOfDoorId, fuelTypeId, engineId, gearboxId);
					}
				});
				
				// The maps are filled in this callback, before the posted setUp reads them.
				getVehicleResponse= result;

				if(getVehicleResponse != null && getVehicleResponse.getVehicles().length > 0) {
					// collect the options of the first unset step, or pick the vehicle when all steps are set
					for (Vehicle vehicle : getVehicleResponse.getVehicles()) {
						if (noOfDoorId != null && noOfDoorId.equals("")) {
							addChassis(vehicle.getNoOfDoorsCommercialName(), vehicle.getNoOfDoorsId());
						} else if (fuelTypeId != null && fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
							addFuel(vehicle.getFuelTypeCommercialName(), vehicle.getFuelTypeId());
						} else if (engineId != null && engineId.equals("") && fuelTypeId != null && !fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
							addMotor(vehicle.getEngineCommercialName(), vehicle.getEngineId());
						} else if (gearboxId != null && gearboxId.equals("") && engineId != null && !engineId.equals("") && fuelTypeId != null && !fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
							addGear(vehicle.getGearboxCommercialName(), vehicle.getGearBoxId());
						} else if (gearboxId != null && !gearboxId.equals("") && engineId != null && !engineId.equals("") && fuelTypeId != null && !fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
							// When several vehicles match all four ids, each one overwrites the
							// previous, so the last vehicle in the reply is kept.
							mVehicleChoice = vehicle;
							Utils.hardLong("mVehicleChoice: " + String.valueOf(mVehicleChoice));
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A vehicle with start/stop built in checks and locks the box;
									// otherwise the user may tick it.
									if( mVehicleChoice != null && mVehicleChoice.getIsStartStop() ){
										mCheckBoxStartAndStop.setChecked(true);
										mCheckBoxStartAndStop.setEnabled(false);
									}else{
										mCheckBoxStartAndStop.setChecked(false);
										mCheckBoxStartAndStop.setEnabled(true);
									}
								}
							});
						}
					}
					
					// Rebuilds only the spinner of the step that was asked for; a reply with no
					// vehicles skips this, so the spinners stay as resetSpinner left them.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (noOfDoorId != null && noOfDoorId.equals("")) {
								setUpChassis();
							} else if (fuelTypeId != null && fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
								setUpFuel();
							} else if (engineId != null && engineId.equals("") && fuelTypeId != null && !fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
								setUpMotor();
							} else if (gearboxId != null && gearboxId.equals("") && engineId != null && !engineId.equals("") && fuelTypeId != null && !fuelTypeId.equals("") && noOfDoorId != null && !noOfDoorId.equals("")) {
								setUpTrasmission();
							}
						}
					});
				}
			}

			@Override
			public void requestFailed(int result) {
				Utils.d("AddCarTask: vehicle request result status " + result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						Bundle bundle = new Bundle();
						bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_alert_server_error));
						showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
					}
				});
			}

			@Override
			public void requestFailed(Throwable result) {
				Utils.d("AddCarTask: vehicle request result t");
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						Bundle bundle = new Bundle();
						bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_alert_server_error));
						showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
					}
				});
			}

			@Override
			public void requestFault(final Fault fault) {
				Utils.d("AddCarTask: vehicle request result f");
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						Bundle bundle = new Bundle();
						if (fault.getFault().equals("AuthenticationFault")) {
							bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_token_authentication_fault));
						} else if (fault.getFault().equals("AuthorisationFault")) {
							bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_authorisation_fault));
						} else {
							bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_alert_server_error));
						}
						showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
					}
				});
			}

		});
		NetworkService.getInstance().executeRequest(request);
	}

	/**
	 * Shows the progress text of the first open step; with all four ids set no progress is shown,
	 * although the callbacks still call hideProgress.
	 */
	private void displayedProgress(final String noOfDoorId, final String fuelTypeId, final String engineId, final String gearboxId) {
		if (noOfDoorId != null && noOfDoorId.equals("")) {
			showProgress(R.string.ecodrive_download_chassis);
		} else if (fuelTypeId != null && fuelTypeId.equals("")) {
			showProgress(R.string.ecodrive_download_fuel);
		} else if (engineId != null && engineId.equals("")) {
			showProgress(R.string.ecodrive_download_engine);
		} else if (gearboxId != null && gearboxId.equals("")) {
			showProgress(R.string.ecodrive_download_gearbox);
		}
	}

	/**
	 * Builds the door spinner from mChassisMap, which is non-null here because addChassis ran for
	 * each vehicle of the non-empty reply.
	 */
	protected void setUpChassis() {

		mChassisItemsList = new ArrayList<>();

		// No door options: a disabled "no item" placeholder and a server error message in the
		// car-added dialog.
		if (mChassisMap.size() == 0) {

			mChassisItemsList.add(getString(R.string.ecodrive_no_item));

			mArrayAdapterChassis = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mChassisItemsList);
			mSpinnerChassis.setAdapter(mArrayAdapterChassis);
			mSpinnerChassis.setEnabled(false);

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_alert_server_error));
					showDialog(DIALOG_CAR_ADDED, bundle);
				}
			});
		} else {

			// A "-" prompt is added only when there is a real choice; listeners then ignore
			// position 0 unless the map has a single entry.
			if (mChassisMap.size() > 1) {
				mChassisItemsList.add("-");
			}

			for (int i = 0; i < mChassisMap.size(); i++) {
				// HashMap key order is not defined, so the options may not follow the server's
				// order.
				mChassisItemsList.add((String) mChassisMap.keySet().toArray()[i]);
			}

			mArrayAdapterChassis = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mChassisItemsList);
			mArrayAdapterChassis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerChassis.setAdapter(mArrayAdapterChassis);

			mSpinnerChassis.setEnabled(true);
			mSpinnerChassis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Example: two options give the list "-", "3 doors", "5 doors"; position 0 is
					// ignored, position 2 looks up the id of "5 doors".
					if (mChassisMap.size() == 1 || position > 0) {

						ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) mSpinnerChassis.getAdapter();
						String value = arrayAdapter.getItem(position);
						mChassisChoice = searchIdInMap(value.trim(), mChassisMap);

						// Fuel options of the previous door choice are dropped before asking for
						// the new ones, otherwise the maps would merge.
						if (mFuelMap != null) {
							mFuelMap.clear();
						}

						getVehicle(mCarChoice, mChassisChoice, "", "", "");
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// With a single option there is no prompt; these calls select and click position 0 so
			// it is taken without user action.
			if (mChassisMap.size() == 1) {
				mSpinnerChassis.setSelection(0);
				mSpinnerChassis.setSelection(0,true);
				View v = mSpinnerChassis.getChildAt(0);
				long id = mSpinnerChassis.getAdapter().getItemId(0);
				mSpinnerChassis.performItemClick(v,0,id);
			}
		}
	}

	/**
	 * Builds the fuel spinner from mFuelMap the same way setUpChassis does; a selection asks for
	 * engine options.
	 */
	private void setUpFuel() {

		mFuelItemsList = new ArrayList<>();

		if (mFuelMap.size() == 0) {

			mFuelItemsList.add(getString(R.string.ecodrive_no_item));

			mArrayAdapterFuel = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mChassisItemsList);
			mSpinnerFuel.setAdapter(mArrayAdapterChassis);
			mSpinnerFuel.setEnabled(false);
		} else {

			if (mFuelMap.size() > 1) {
				mFuelItemsList.add("-");
			}

			for (int i = 0; i < mFuelMap.size(); i++) {
				mFuelItemsList.add((String) mFuelMap.keySet().toArray()[i]);
			}

			mArrayAdapterFuel = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mFuelItemsList);
			mArrayAdapterFuel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerFuel.setAdapter(mArrayAdapterFuel);

			mSpinnerFuel.setEnabled(true);
			mSpinnerFuel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (mFuelMap.size() == 1 || position > 0) {

						ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) mSpinnerFuel.getAdapter();
						String value = arrayAdapter.getItem(position);
						mFuelChoice = searchIdInMap(value.trim(), mFuelMap);

						getVehicle(mCarChoice, mChassisChoice, mFuelChoice, "", "");
					}

					// Engine items are cleared on every fuel selection, the prompt included, so
					// stale engines from an earlier fuel do not stay in the spinner or mMotorMap.
					if ((ArrayAdapter<String>) mSpinnerMotor.getAdapter() != null) {
						((ArrayAdapter<String>) mSpinnerMotor.getAdapter()).clear();
					}
					if( mMotorsItemsList != null && !mMotorsItemsList.isEmpty() ) {
						mMotorsItemsList.clear();
						mArrayAdapterMotor.notifyDataSetChanged();
					}
					if (mMotorMap != null) {
						mMotorMap.clear();
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			if (mFuelMap.size() == 1) {
				mSpinnerFuel.setSelection(0);
				mSpinnerFuel.setSelection(0,true);
				View v = mSpinnerFuel.getChildAt(0);
				long id = mSpinnerFuel.getAdapter().getItemId(0);
				mSpinnerFuel.performItemClick(v,0,id);
			}
		}
	}

	/**
	 * Builds the engine spinner from mMotorMap; a selection asks for gearbox options and empties
	 * the gearbox spinner and map.
	 */
	private void setUpMotor() {

		mMotorsItemsList = new ArrayList<>();

		if (mMotorMap.size() == 0) {
			mMotorsItemsList.add(getString(R.string.ecodrive_no_item));

			mArrayAdapterMotor = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mMotorsItemsList);
			mSpinnerMotor.setAdapter(mArrayAdapterMotor);
			mSpinnerMotor.setEnabled(false);
		} else {

			if (mMotorMap.size() > 1) {
				mMotorsItemsList.add("-");
			}

			for (int i = 0; i < mMotorMap.size(); i++) {
				mMotorsItemsList.add((String) mMotorMap.keySet().toArray()[i]);
			}

			mArrayAdapterMotor = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mMotorsItemsList);
			mArrayAdapterMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerMotor.setAdapter(mArrayAdapterMotor);

			mSpinnerMotor.setEnabled(true);
			mSpinnerMotor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (mMotorMap.size() == 1 || position > 0) {

						ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) mSpinnerMotor.getAdapter();
						String value = arrayAdapter.getItem(position);
						mMotorChoice = searchIdInMap(value.trim(), mMotorMap);

						getVehicle(mCarChoice, mChassisChoice, mFuelChoice, mMotorChoice, "");
					}

					if ((ArrayAdapter<String>) mSpinnerTransmission.getAdapter() != null) {
						((ArrayAdapter<String>) mSpinnerTransmission.getAdapter()).clear();
					}
					if( mGearItemsList != null && !mGearItemsList.isEmpty()) {
						mGearItemsList.clear();
						mArrayAdapterTransmission.notifyDataSetChanged();
					}
					if (mGearMap != null) {
						mGearMap.clear();
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			if (mMotorMap.size() == 1) {
				mSpinnerMotor.setSelection(0);
				mSpinnerMotor.setSelection(0,true);
				View v = mSpinnerMotor.getChildAt(0);
				long id = mSpinnerMotor.getAdapter().getItemId(0);
				mSpinnerMotor.performItemClick(v,0,id);
			}
		}
	}

	/**
	 * Builds the gearbox spinner; a selection runs the lookup with all four ids, which sets
	 * mVehicleChoice.
	 */
	private void setUpTrasmission() {

		mGearItemsList = new ArrayList<>();

		if (mGearMap.size() == 0) {
			mGearItemsList.add(getString(R.string.ecodrive_no_item));

			mArrayAdapterTransmission = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mGearItemsList);
			mSpinnerTransmission.setAdapter(mArrayAdapterTransmission);
			mSpinnerTransmission.setEnabled(false);

		} else {

			if (mGearMap.size() > 1) {
				mGearItemsList.add("-");
			}

			for (int i = 0; i < mGearMap.size(); i++) {
				mGearItemsList.add((String) mGearMap.keySet().toArray()[i]);
			}

			mArrayAdapterTransmission = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mGearItemsList);
			mArrayAdapterTransmission.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerTransmission.setAdapter(mArrayAdapterTransmission);

			mSpinnerTransmission.setEnabled(true);
			mSpinnerTransmission.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (mGearMap.size() == 1 || position > 0) {

						ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) mSpinnerTransmission.getAdapter();
						String value = arrayAdapter.getItem(position);
						mTransmissionChoice = searchIdInMap(value.trim(), mGearMap);

						getVehicle(mCarChoice, mChassisChoice, mFuelChoice, mMotorChoice, mTransmissionChoice);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			if (mGearMap.size() == 1) {
				mSpinnerTransmission.setSelection(0);
				mSpinnerTransmission.setSelection(0,true);
				View v = mSpinnerTransmission.getChildAt(0);
				long id = mSpinnerTransmission.getAdapter().getItemId(0);
				mSpinnerTransmission.performItemClick(v,0,id);
			}
		}
	}

	/**
	 * Before new options arrive, empties and disables the spinners of the step being fetched and
	 * the ones after it, up to the engine. Example: fuelTypeId "" clears fuel and engine but keeps
	 * the door spinner.
	 */
	private void resetSpinner(String noOfDoorId, String fuelTypeId, String engineId, String gearboxId) {
		if (noOfDoorId != null && noOfDoorId.equals("")) {

			if ((ArrayAdapter<String>) mSpinnerChassis.getAdapter() != null) {
				((ArrayAdapter<String>) mSpinnerChassis.getAdapter()).clear();
				mSpinnerChassis.setEnabled(false);
			}

			if ((ArrayAdapter<String>) mSpinnerFuel.getAdapter() != null) {
				((ArrayAdapter<String>) mSpinnerFuel.getAdapter()).clear();
				mSpinnerFuel.setEnabled(false);
			}

			if ((ArrayAdapter<String>) mSpinnerMotor.getAdapter() != null) {
				((ArrayAdapter<String>) mSpinnerMotor.getAdapter()).clear();
				mSpinnerMotor.setEnabled(false);
			}

		} else if (fuelTypeId != null && fuelTypeId.equals("")) {

			if ((ArrayAdapter<String>) mSpinnerFuel.getAdapter() != null) {
				((ArrayAdapter<String>) mSpinnerFuel.getAdapter()).clear();
				mSpinnerFuel.setEnabled(false);
			}

			if ((ArrayAdapter<String>) mSpinnerMotor.getAdapter() != null) {
				((ArrayAdapter<String>) mSpinnerMotor.getAdapter()).clear();
				mSpinnerMotor.setEnabled(false);
			}

		} else if (engineId != null && engineId.equals("")) {

			if ((ArrayAdapter<String>) mSpinnerMotor.getAdapter() != null) {
				((ArrayAdapter<String>) mSpinnerMotor.getAdapter()).clear();
				mSpinnerMotor.setEnabled(false);
			}

		}
	}

	/**
	 * Maps a spinner text back to its id by trimmed name; returns null when no key matches.
	 */
	private String searchIdInMap(String value, HashMap<String, String> map) {

		for (String key : map.keySet()) {
			if (key.trim().equals(value)) {
				return map.get(key);
			}
		}

		return null;
	}

	/**
	 * Maps are created on first use; only the first id for each trimmed name is kept, so many
	 * vehicles sharing an option give one spinner entry. Example: "3 doors", "3 doors", "5 doors"
	 * give two entries.
	 */
	private void addChassis(String comercialName, String chassisId) {
		if (mChassisMap == null) {
			mChassisMap = new HashMap<>();
		}

		if (!mChassisMap.containsKey(comercialName.trim())) {
			mChassisMap.put(comercialName.trim(), chassisId.trim());
		}

	}

	private void addFuel(String comercialName, String FUelId) {
		if (mFuelMap == null) {
			mFuelMap = new HashMap<>();
		}

		if (!mFuelMap.containsKey(comercialName.trim())) {
			mFuelMap.put(comercialName.trim(), FUelId.trim());
		}

	}

	private void addMotor(String comercialName, String FUelId) {
		if (mMotorMap == null) {
			mMotorMap = new HashMap<>();
		}

		if (!mMotorMap.containsKey(comercialName.trim())) {
			mMotorMap.put(comercialName.trim(), FUelId.trim());
		}

	}

	private void addGear(String comercialName, String FUelId) {
		if (mGearMap == null) {
			mGearMap = new HashMap<>();
		}

		if (!mGearMap.containsKey(comercialName.trim())) {
			mGearMap.put(comercialName.trim(), FUelId.trim());
		}

	}

	/**
	 * Shows the arrows for the current brand's list. Checks run in order: 0 or 1 model hides both;
	 * the first position hides back; the last hides forward; any other shows both. Example with 3
	 * models: position 0 shows forward only, 1 shows both, 2 shows back only.
	 */
	private void setUpArrows() {
		if( brandCode.equals("FIAT") ){
			if (mFiatCarNoProfessionalSize == 0 || mFiatCarNoProfessionalSize == 1) {
				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);

			} else if (mIndexCarNoProfessionalFiat == 0 && mFiatCarNoProfessionalSize > 0) {

				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			} else if (mIndexCarNoProfessionalFiat == mFiatCarNoProfessionalSize - 1) {

				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);
				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
			} else {

				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			}
		}else if( brandCode.equals("FIAT_PROFESSIONAL") ) {
			if (mFiatCarProfessionalSize == 0 || mFiatCarProfessionalSize == 1) {
				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);

			} else if (mIndexCarFiatProfessional == 0 && mFiatCarProfessionalSize > 0) {

				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			} else if (mIndexCarFiatProfessional == mFiatCarProfessionalSize - 1) {

				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);
				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
			} else {

				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			}
		}else if( brandCode.equals("JEEP") ) {
			if (mJeepCarSize == 0 || mJeepCarSize == 1) {
				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);

			} else if (mIndexCarJeep == 0 && mJeepCarSize > 0) {

				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			} else if (mIndexCarJeep == mJeepCarSize - 1) {

				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);
				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
			} else {

				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			}
		}else if( brandCode.equals("LANCIA") ) {
			if (mLanciaCarSize == 0 || mLanciaCarSize == 1) {
				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);

			} else if (mIndexCarLancia == 0 && mLanciaCarSize > 0) {

				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			} else if (mIndexCarLancia == mLanciaCarSize - 1) {

				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);
				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
			} else {

				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			}
		}else if( brandCode.equals("ALFA_ROMEO") ) {
			if (mAlfaRomeoCarSize == 0 || mAlfaRomeoCarSize == 1) {
				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);

			} else if (mIndexCarAlfaRomeo == 0 && mAlfaRomeoCarSize > 0) {

				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			} else if (mIndexCarAlfaRomeo == mAlfaRomeoCarSize - 1) {

				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);
				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
			} else {

				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			}
		}else if( brandCode.equals("ABARTH") ) {
			if (mAbarthCarSize == 0 || mAbarthCarSize == 1) {
				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);

			} else if (mIndexCarAbarth == 0 && mAbarthCarSize > 0) {

				mImageViewBack.setClickable(false);
				mImageViewBack.setVisibility(View.INVISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			} else if (mIndexCarAbarth == mAbarthCarSize - 1) {

				mImageViewForward.setClickable(false);
				mImageViewForward.setVisibility(View.INVISIBLE);
				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
			} else {

				mImageViewBack.setClickable(true);
				mImageViewBack.setVisibility(View.VISIBLE);
				mImageViewForward.setClickable(true);
				mImageViewForward.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Highlights the text of the active FIAT list button and greys the other, following
	 * mIsProfessional.
	 */
	private void changeButtonDesign() {

		if (!mIsProfessional) {
			mButtonFiatNoProfessional.setTextColor(getApplicationContext().getResources().getColor(R.color.ecodrive_cyan));
			mButtonFiatProfessional.setTextColor(Color.GRAY);

		} else {
			mButtonFiatProfessional.setTextColor(getApplicationContext().getResources().getColor(R.color.ecodrive_cyan));
			mButtonFiatNoProfessional.setTextColor(Color.GRAY);

		}
	}

	/**
	 * Back-step animations: the previous page enters from a full parent width to the left while
	 * the current page leaves to the right, each over 500 ms and speeding up.
	 */
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Forward-step animations, the mirror of the back ones; they are also kept in fields.
	 */
	private Animation inFromRightAnimation() {
		mTranslateAnimationInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		mTranslateAnimationInFromRight.setDuration(500);
		mTranslateAnimationInFromRight.setInterpolator(new AccelerateInterpolator());

		return mTranslateAnimationInFromRight;
	}

	private Animation outToLeftAnimation() {
		mTranslateAnimationOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		mTranslateAnimationOutToLeft.setDuration(500);
		mTranslateAnimationOutToLeft.setInterpolator(new AccelerateInterpolator());
		return mTranslateAnimationOutToLeft;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		switch (id) {

			// The car-added dialog sets its own text, so the message in args is not used for this
			// id.
			case DIALOG_CAR_ADDED:
				dialog = createAddedCarDialog();
				break;

			default:
				dialog = super.onCreateDialog(id, args);
				break;

		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
	}

	private AlertDialog createAddedCarDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so only the close button dismisses it, and that is the path that sets
		// RESULT_OK and finishes.
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.ecodrive_add_car_occurred));
		dialog.setButton(getString(R.string.ecodrive_close), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				setResult(RESULT_OK);
				finish();
			}
		});
		return dialog;
	}

	/**
	 * Turns a load percentage into the value sent as default load: 100 gives 1005, 75 gives 750,
	 * 50 gives 500, 25 gives 250; 0 and any other value give 1.
	 */
	public int percentToLoad(int value){
		int load;

		switch(value){
			case 100:
				load = 1005;
				break;
			case 75:
				load = 750;
				break;
			case 50:
				load = 500;
				break;
			case 25:
				load = 250;
				break;
			case 0:
				load = 1;
				break;
			default:
				load = 1;
				break;
		}

		return load;
	}
	/**
	 * Background task taking three strings: an opcode, a car index and a 0/1 professional flag; it
	 * logs the model at that index and hands the opcode to onPostExecute.
	 */
	private class AddCarTask extends AsyncTask<String, Void, Integer> {
		private static final int GET_STATE_OPERATION = 0;
		private static final int LOAD_CARS_OPERATION = 1;
		private static final int PANDA_INDEX = 3;
		private Context context;

		public AddCarTask(Context context){
			this.context = context;
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			Utils.d("parte un thread con opcode " + arg0[0]);
			// new Integer(String) throws NumberFormatException for text that is not a number,
			// which fails the task.
			int opcodeMovement = new Integer(arg0[0]);
			int carChoice = new Integer(arg0[1]);
			boolean isProfessional = Utils.intToBool(new Integer(arg0[2]));
			Utils.d("AddCarTask: carChoice " + carChoice);
			Utils.d("AddCarTask: isProfessional " + isProfessional);
			Model model;
			
			if (!isProfessional) {
				// The index must be within the chosen list, otherwise get throws
				// IndexOutOfBoundsException.
				model = mGetAllModelResponse.getRetailModels().get(carChoice);
			} else {
				model = mGetAllModelResponse.getProfessionalModels().get(carChoice);
			}
			
			Utils.d("AddCarTask: model " + model.getCommercialName() + " " + model.getId() + " " + model.getName() + " " + model.getOrd() + " ");

			return opcodeMovement;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// The opcode is unboxed, and then only the logging uses the result.
			int opcode = result.intValue();

			Utils.d("muore un thread con opcode " + result);
				
		}
	}

}
