/*
 * Shows a swipeable gallery of vehicle brands and starts adding a car for the brand the user taps.
 * The auth token and the model and colour responses arrive as intent extras. The model response is
 * counted per brand group, and one placeholder MergedVehicle is added to a VehicleAdapterStub for
 * each non-empty group. Arrow buttons step the gallery selection, and setUpArrows shows or hides
 * them from the current position. Tapping a tile forwards the extras plus the brand code to
 * AddCarActivityNewRegistry, and when that returns this screen reports RESULT_OK and closes.
 */
package com.selledor.ecodrive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledor.ecodrive.adapter.MergedVehicle;
import com.selledor.ecodrive.adapter.VehicleAdapterStub;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.Driver;
import com.selledor.ecodrive.model.Vehicle;
import com.selledor.ecodrive.model.service.registry.GetAllColoursResponse;
import com.selledor.ecodrive.model.service.registry.GetAllModelsResponse;
import com.selledor.ecodrive.model.service.registry.GetLastVersionNumberResponse;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.ui.AddDriverDialog;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectBrandActivity extends EcoActivity
{
    
    private static final String TAG = SelectBrandActivity.class.getName();

    protected Vehicle mVehicleOperation;
    private ImageView mImageViewLogo;
    private TextView mTextViewTitle;
    private ImageView mImageViewForward;
    private ImageView mImageViewBack;
    private Gallery mGalleryCar;
    private Button mButtonAddCar;
    private Button mButtonRemoveCar;
    /**
     * This and the other per-brand size fields stay 0 when no model response was passed, so such
     * brands get no gallery tile.
     */
    private int mAbarthSize;
    private int mLanciaSize;
    private int mAlfaRomeoSize;
    private Context mContext;
    private Driver[] mDrivers;
    private int mFiatCarNoProfessionalSize;
    private int mFiatCarProfessionalSize;
    private int mJeepSize;
    /**
     * mIntIterator mirrors the gallery's selected position and is the input setUpArrows reads.
     */
    private int mBackClick = 0;
    
    /**
     * The only request code onActivityResult acts on.
     */
    private static final int REQUEST_CODE_ADDCAR = 0;
    
    private int contEcoIndexSpecId = 0;
    private int mIntIterator;
    private int mIndexCarNoProfessionalFiat;
    private GetUserResponse mGetUserResponse;
    private String mAuthToken;
    private boolean mAddCarActivityLaunched;
    private GetAllModelsResponse mGetAllModelsResponse;
    private GetAllColoursResponse mGetAllColoursResponse;
    
    private static final String BUNDLE_NAME = "bundle_name";
    private static final String BUNDLE_VEHICLE = "VEHICLE";
    
    private static final String USER = "user";
    
    
    private static final int MENU_LOGOUT = 0;
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_UPDATE = 2;
    /**
     * Key under which onSaveInstanceState stores the selected gallery position.
     */
    private static final String GALLERY_INDEX_SELECTED = "gallery_index_selected";
    
    private int mIndexGallerySelected;
    
    private static final int REQUEST_CODE_ADDCAR_UCONNECT = 1;
    private static final int REQUEST_CODE_SELECTEDCAR_UCONNECT = 2;
    private boolean mIsProfessional;
    private VehicleAdapterStub mVehicleAdapter;

    private static final int DIALOG_DELETE_CAR = 0;
    private static final int DIALOG_NO_CARS = 1;
    private static final int DIALOG_LOGOUT = 2;
    private static final int DIALOG_NEW_DRIVER_ADDED = 3;
    private static final int DIALOG_ADD_DRIVER = 4;
    private static final int DIALOG_RESPONSE_MESSAGE = 5;
    private boolean mIsNipAlreadyChecked;
    private ArrayList<String> mNipList;
    private HashMap<String, Object> session;
    private ArrayList<String> mNipNotAssociatedList;
    private boolean mUConnectCarWizard;
    private EcoDriveObjBean ecoDriveObj;
    
    private GetLastVersionNumberResponse lastVersionNumberRequest;
    private Vehicle mTempVehicle;
    private int mIndexCarFiatProfessional;
    private int mGalleryIndexCarChoice;

    private MergedVehicle mergedVehicleSuperApp;

    private Handler mHandler = new Handler();
    private static String DRM_FILE_EXPRESSION = "eddrm.*";
    private static final String FILE_EXTENSION = ".bin";

	/**
	 * The order matters: extras are read, sizes are counted, the adapter is filled, and only then
	 * is the layout built and bound to it.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
			return;
		}
        //INIT
        mContext = this;

        
        // Extras must be read before the size fields below are taken from mGetAllModelsResponse.
        getExtra();
        
        mHandler = new Handler();
        


        // With a null response every size stays 0, the adapter stays empty and setUpArrows hides
        // both arrows.
        if(this.mGetAllModelsResponse != null)
        {
        mFiatCarNoProfessionalSize = this.mGetAllModelsResponse.getRetailModels().size();
        mFiatCarProfessionalSize = this.mGetAllModelsResponse.getProfessionalModels().size();
        mJeepSize = this.mGetAllModelsResponse.getAllJeepModels().size();
        mLanciaSize = this.mGetAllModelsResponse.getAllLanciaModels().size();
        mAlfaRomeoSize = this.mGetAllModelsResponse.getAllAlfaRomeoModels().size();
        mAbarthSize = this.mGetAllModelsResponse.getAllAbarthModels().size();
        }
        
        mVehicleAdapter = new VehicleAdapterStub(this);
        // One registry vehicle and one Vehicle are shared by every tile; tiles differ only in the
        // model id and commercial name set on them.
        com.selledor.ecodrive.model.registry.Vehicle belgian = new com.selledor.ecodrive.model.registry.Vehicle();
        Vehicle vehicle = new Vehicle();
        
        Log.i("TAG", "mFiatCarNoProfessionalSize: "+mFiatCarNoProfessionalSize);
        // The order of these blocks is the gallery order: if only the professional group and one
        // later group are non-empty, they take positions 0 and 1.
        if (this.mFiatCarNoProfessionalSize > 0) {
            MergedVehicle m1 = new MergedVehicle(belgian, vehicle);
            m1.setModelId("334");
            // The commercial name is later sent as the brand code, so these strings must match
            // what AddCarActivityNewRegistry expects.
            m1.setModelCommercialName("FIAT");
             this.mVehicleAdapter.addModel(m1);
        }

        if (this.mFiatCarProfessionalSize > 0) {
            MergedVehicle m1 = new MergedVehicle(belgian, vehicle);
            m1.setModelId("8");
            m1.setModelCommercialName("FIAT_PROFESSIONAL");
             this.mVehicleAdapter.addModel(m1);
        }

        if (this.mJeepSize > 0) {
            MergedVehicle m1 = new MergedVehicle(belgian, vehicle);
            m1.setModelId("609");
            m1.setModelCommercialName("JEEP");
             this.mVehicleAdapter.addModel(m1);
        }

        if (this.mLanciaSize > 0) {
            MergedVehicle m1 = new MergedVehicle(belgian, vehicle);
            m1.setModelId("402");
            m1.setModelCommercialName("LANCIA");
             this.mVehicleAdapter.addModel(m1);
        }

        if (this.mAlfaRomeoSize > 0) {
            MergedVehicle m1 = new MergedVehicle(belgian, vehicle);
            m1.setModelId("191");
            m1.setModelCommercialName("ALFA_ROMEO");
             this.mVehicleAdapter.addModel(m1);
        }
        
        if (this.mAbarthSize > 0) {
            MergedVehicle m1 = new MergedVehicle(belgian, vehicle);
            m1.setModelId("123");
            m1.setModelCommercialName("ABARTH");
            
             this.mVehicleAdapter.addModel(m1);
        }


        // Built after the adapter is filled, so setAdapter receives the complete brand list.
        setupLayout();
    }

	
    // Private method
    private void getExtra()
    {
        // These extra keys are the same ones forwarded unchanged to AddCarActivityNewRegistry on a
        // tile click.
        this.mAuthToken = getIntent().getStringExtra("ecodrive.extra.auth.token");
        this.mGetAllModelsResponse = (GetAllModelsResponse)getIntent().getSerializableExtra("ecodrive.extra.car.model");
        this.mGetAllColoursResponse = (GetAllColoursResponse)getIntent().getSerializableExtra("ecodrive.extra.car.colour");
        // Defaults to false when the caller did not set the extra.
        this.mUConnectCarWizard = getIntent().getBooleanExtra("ecodrive.extra.uconnect_car", false);
    }
    
    // Private method
    private void setupLayout()
    {
        Utils.d("setupLayout START");

        setContentView(R.layout.ecodrive_cars);

        this.mImageViewLogo = (ImageView)findViewById(R.id.logo_image);
        this.mTextViewTitle = (TextView)findViewById(R.id.your_car);
        this.mGalleryCar = (Gallery)findViewById(R.id.gallery_car);
        this.mGalleryCar.setVisibility(View.VISIBLE);
    
        RelativeLayout.LayoutParams paramsGallery = (RelativeLayout.LayoutParams)mGalleryCar
                .getLayoutParams();
        // -1 is RelativeLayout.TRUE, so the gallery is centred vertically in its parent.
        paramsGallery.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        this.mGalleryCar.setLayoutParams(paramsGallery);
        this.mGalleryCar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
            	try{
            		MessageUtility.inlineDebug(SelectBrandActivity.class.getPackage().getName(), "setOnItemClickListener");
               	 
            		// The brand is taken from the clicked pos argument, not from the
            		// gallery's current selection.
            		int index = pos;
            		// The adapter holds only MergedVehicle tiles, which makes the cast valid.
            		MergedVehicle muleVehicle = (MergedVehicle)mGalleryCar.getAdapter().getItem(index);
  
            		String name =  muleVehicle.getModelCommercialName();
            		
            		
					Intent intent = new Intent(SelectBrandActivity.this, AddCarActivityNewRegistry.class);
       	 
					intent.putExtra("ecodrive.extra.auth.token", mAuthToken);
					intent.putExtra("ecodrive.extra.car.model", mGetAllModelsResponse);
					intent.putExtra("ecodrive.extra.car.colour", mGetAllColoursResponse);
					// The tile's commercial name, e.g. "LANCIA", becomes the brand code.
					intent.putExtra("ecodrive.extra.brand_code", name);
        
					// Uses REQUEST_CODE_ADDCAR so that onActivityResult finishes this screen when
					// the add-car flow returns.
					startActivityForResult(intent, REQUEST_CODE_ADDCAR);
            	}catch (Exception e) {
					Utils.hardLong("Error: "+e.getMessage());
					hideProgress();
				}
            }
        });
        this.mGalleryCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
        
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Keeps mIntIterator in step when the selection changes by swiping, not only by
                // the arrows.
                mIntIterator = mGalleryCar.getSelectedItemPosition();
                setUpArrows();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
        }
        });
        // Listeners are attached before the adapter is set, so the first selection event triggers
        // setUpArrows.
        this.mGalleryCar.setAdapter(this.mVehicleAdapter);
        this.mImageViewForward = (ImageView)findViewById(R.id.arrow_right);
        this.mImageViewForward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIntIterator = mGalleryCar.getSelectedItemPosition();
                // Steps forward only from a valid position below the last: with 3 tiles, position
                // 1 goes to 2, while at 2 or with no selection (-1) nothing moves.
                if (mIntIterator >= 0 && mIntIterator < mVehicleAdapter.getCount() - 1)
                {
                    mGalleryCar.setSelection(++mIntIterator);
                }
                setUpArrows();
            }
        });
        this.mImageViewBack = (ImageView)findViewById(R.id.arrow_left);
        this.mImageViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIntIterator = mGalleryCar.getSelectedItemPosition();
                // Steps back only from position 1 or higher; at 0 the selection stays put and
                // setUpArrows keeps the back arrow hidden.
                if (mIntIterator >= 1 && mIntIterator < mVehicleAdapter.getCount())
                {
                    mGalleryCar.setSelection(--mIntIterator);
                }
             
                setUpArrows();
            }
        });
        Utils.d("setupLayout END");

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // A null is written explicitly so the USER key exists in the bundle either way.
        if (mGetUserResponse != null)
        {
            outState.putSerializable(USER, mGetUserResponse);
        }
        else
        {
            outState.putSerializable(USER, (GetUserResponse)null);
        }
        outState.putSerializable("ecodrive.extra.car.model", this.mGetAllModelsResponse);
        // progressShown and idProgressBarMessage are inherited from EcoActivity; -1 is stored when
        // no message id is set.
        outState.putBoolean("progress.shown", this.progressShown);
        if (this.idProgressBarMessage == null)
        {
        	outState.putInt("progress.message", -1);
        }
        else
        {
        	outState.putInt("progress.message", this.idProgressBarMessage.intValue());
        }
        
        // Stores the gallery position, which is -1 when nothing is selected.
        outState.putInt(GALLERY_INDEX_SELECTED, mGalleryCar.getSelectedItemPosition());
    
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate, so the size fields and adapter built from the intent extras are not
        // rebuilt from this restored value; only the field is replaced.
        this.mGetAllModelsResponse = (GetAllModelsResponse)savedInstanceState.getSerializable("ecodrive.extra.car.model");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
        // Only DIALOG_ADD_DRIVER is prepared here; its args must carry a Vehicle under
        // BUNDLE_VEHICLE and a name under BUNDLE_NAME, and the dialog must be an AddDriverDialog.
        switch (id) {
        
        case DIALOG_ADD_DRIVER:
            AddDriverDialog alertDialog = (AddDriverDialog)dialog;
            alertDialog.setVehicle((Vehicle)args.getSerializable(BUNDLE_VEHICLE));
            alertDialog.setVehicleName(args.getString(BUNDLE_NAME));
            break;

        default:
            break;
        }

        super.onPrepareDialog(id, dialog, args);

    }



    
    // Private method

    private void setUpArrows()
    {
        // With 0 or 1 tile both arrows are hidden. With 4 tiles, position 0 hides back, position 3
        // hides forward, and positions 1 and 2 show both.
        if (mVehicleAdapter.getCount() != 0 && mVehicleAdapter.getCount() != 1)
        {
            if (this.mIntIterator == 0 && mVehicleAdapter.getCount() > 0)
            {
                this.mImageViewBack.setClickable(false);
                this.mImageViewBack.setVisibility(View.INVISIBLE);
                this.mImageViewForward.setClickable(true);
                this.mImageViewForward.setVisibility(View.VISIBLE);
            }
            else if (mIntIterator == mVehicleAdapter.getCount() - 1)
            {
                this.mImageViewForward.setClickable(false);
                this.mImageViewForward.setVisibility(View.INVISIBLE);
                this.mImageViewBack.setClickable(true);
                this.mImageViewBack.setVisibility(View.VISIBLE);
            }
            else
            {
                this.mImageViewBack.setClickable(true);
                this.mImageViewBack.setVisibility(View.VISIBLE);
                this.mImageViewForward.setClickable(true);
                this.mImageViewForward.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            this.mImageViewBack.setClickable(false);
            this.mImageViewBack.setVisibility(View.INVISIBLE);
            this.mImageViewForward.setClickable(false);
            this.mImageViewForward.setVisibility(View.INVISIBLE);
        }
    }


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result under REQUEST_CODE_ADDCAR, even a cancel, makes this screen report RESULT_OK
        // and close, returning control to its own caller.
        if (requestCode == REQUEST_CODE_ADDCAR)
        {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
