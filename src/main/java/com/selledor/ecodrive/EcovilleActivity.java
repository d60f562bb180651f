/*
 * Displays two community figures, a population count and a CO2 saving with a mass unit, and fades
 * them in once they are known. onCreate builds the views, applies super-app branding, restores any
 * figures saved across recreation and resolves the market code and unit from the intent and
 * session. onResume then picks one source: in demo mode a bundled raw resource is parsed,
 * otherwise restored figures are reused, and only when neither applies is a network request made
 * behind a progress indicator. The two int fields use -1 as a shared "not loaded" marker that
 * onResume, getState and onSaveInstanceState all agree on.
 */
package com.selledor.ecodrive;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledor.ecodrive.brandization.BrandManager;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.CommunityInfo;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.InputStream;

/**
 * Shows the community ecoville figures (population and CO2 saved), loaded
 * from the server or, in demo mode, from a bundled file.
 * The figures fade in when they are shown.
 */
public class EcovilleActivity extends EcoActivity {

    /**
     * -1 means not loaded; the pair counts as loaded only when both fields differ from -1, which
     * is the test used when resuming and when saving state.
     */
    private int mCO2Saved = -1;
    private int mTotalUsers = -1;
    private CommunityInfo mCommunityInfo;
    /**
     * Created in onCreate, so it posts to the main thread's looper; the request callbacks use it
     * whenever they touch views.
     */
    private Handler mHandler;
    /**
     * One fade-in shared by both text views, loaded once in onCreate and restarted each time the
     * figures are shown.
     */
    private Animation mAnimation;
    private TextView mTextViewPop;
    private TextView mTextViewCO;
    private static final String TOTAL_USERS = "totalUsers";
    private static final String CO2_SAVED = "co2saved";
    /**
     * Taken from the intent extra, then from the session, and defaults to "UK"; see the end of
     * onCreate.
     */
    private String mMarketCode;
    private String massFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before inflating the layout when the activity is already finishing, so no views
        // or session values are touched.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.ecodrive_ecoville);

        //if is super app
        if (Constants.LAUNCH_SUPER_APP){
            // In super-app mode the inherited header is hidden and the title strip recoloured; the
            // brand footer is filled from the brand code of the EcoDriveObjBean expected in the
            // session under "ECO_DRIVE_OBJ".
            header.setVisibility(View.GONE);
            LinearLayout ll = (LinearLayout)findViewById(R.id.ll_title_ecoville);
            ll.setBackgroundColor(getResources().getColor(R.color.ecodrive_graphic_blue));

            EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get ("ECO_DRIVE_OBJ");

            RelativeLayout  rllf = (RelativeLayout)findViewById(R.id.footer_logo) ;
            rllf.setVisibility(View.VISIBLE);
            MessageUtility.inlineDebug (getPackageName (),"ecoDriveObj.getBrandCode(): " + ecoDriveObj.getBrandCode() );
            BrandManager.setBrandFooterUI(ecoDriveObj.getBrandCode(), rllf, this);
        }



        mHandler = new Handler();

        mAnimation = AnimationUtils.loadAnimation(this,R.anim.ecodrive_fadein);
        // Both views are made visible before the animation starts, so this end callback only
        // confirms that state once the fade completes.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mTextViewPop.setVisibility(View.VISIBLE);
                mTextViewCO.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        TextView title = (TextView) findViewById(R.id.tv_ecoville_title);
        Typeface typeface = Utils.getTypeface(this, "Franks.ttf");
        title.setTypeface(typeface);

        mTextViewPop = (TextView) findViewById(R.id.tv_ecoville_text_pop);
        typeface = Utils.getTypeface(getApplicationContext(), "BionicComicItalic.ttf");
        mTextViewPop.setTypeface(typeface);

        // The figure texts stay invisible until onResume has values to put in them.
        mTextViewPop.setVisibility(View.INVISIBLE);

        mTextViewCO = (TextView) findViewById(R.id.tv_ecoville_text_co);
        typeface = Utils.getTypeface(getApplicationContext(), "BionicComicItalic.ttf");
        mTextViewCO.setTypeface(typeface);
        mTextViewCO.setVisibility(View.INVISIBLE);

        // Restores saved figures and, if a progress indicator was showing, shows it again with the
        // same message.
        getState(savedInstanceState);

        mMarketCode = getIntent().getStringExtra("ecodrive.extra.market_code");

        // The fallback runs only when the intent has no extra: the session value is used, and a
        // missing or empty one becomes "UK". An empty string passed in the intent is kept as it
        // is.
        if(mMarketCode==null){
            mMarketCode = (String) session.get ("ecodrive.extra.market_code");
            if(mMarketCode == null){
                mMarketCode = "UK";
            }

            if(mMarketCode.equals("")){
                mMarketCode = "UK";
            }
        }

        // Unit text appended after the CO2 figure wherever that figure is displayed.
        massFormat = (String)session.get("ecodrive.extra.mass.format");

    }

    /**
     * Both figures default to -1 when their keys are absent, which happens whenever
     * onSaveInstanceState ran before they were loaded. A saved message id of -1 means the progress
     * had no message, so it is shown again with null.
     */
    private void getState(Bundle savedInstanceState){

        if(savedInstanceState!=null){
            mTotalUsers = savedInstanceState.getInt(TOTAL_USERS, -1);
            mCO2Saved = savedInstanceState.getInt(CO2_SAVED, -1);

            if(savedInstanceState.getBoolean("progress.shown")){

                int stringId = savedInstanceState.getInt("progress.message");
                if(stringId==-1){
                    showProgress(null);
                }else{
                    showProgress(stringId);
                }

            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        // Re-read from the session on each resume, so the demo-mode check below always uses the
        // current session object.
        ecoDriveObj = (EcoDriveObjBean) session.get ("ECO_DRIVE_OBJ");

        // Demo mode always loads from the bundled resource, even when figures were restored from a
        // saved state.
        if(ecoDriveObj !=null && ecoDriveObj.isDemoMode()){
            NetworkService networkService = NetworkService.getInstance();
            try{
                int id = R.raw.ecodrive_community;
                // The raw resource is read as text through the delegate activity, then wrapped in
                // a stream because parseXML takes an InputStream.
                String xmlStringResult =
                        Utils.loadJSONFromFileToString((Activity)ecoDriveObj.getDelegate(), id);
                Utils.hardLong("JSON READ FROM FILE ecodrive_community: " + xmlStringResult);
                InputStream is = NetworkService.convertStringToStream(xmlStringResult);

                mCommunityInfo = networkService.parseXML(is);
                // If the total has a fraction, the (int) cast drops it, so 12.9 is shown as 12.
                mCO2Saved = (int) mCommunityInfo.getTotalCO2Savings();
                mTotalUsers = mCommunityInfo.getTotalUsers();

                mTextViewPop.setText(getString(R.string.ecodrive_population) + " " + String.valueOf(mTotalUsers));
                mTextViewCO.setText(getString(R.string.ecodrive_co2saving) + " " + String.valueOf(mCO2Saved) + " " + massFormat);

                mTextViewPop.setVisibility(View.VISIBLE);
                mTextViewCO.setVisibility(View.VISIBLE);
                mTextViewPop.startAnimation(mAnimation);
                mTextViewCO.startAnimation(mAnimation);
            }catch(Exception ex){
                Utils.hardLong("Exception: " + ex.getMessage());
            }

        }else if(mCO2Saved!=-1 && mTotalUsers!=-1){
            mTextViewPop.setText(getString(R.string.ecodrive_population) + " " + String.valueOf(mTotalUsers));
            mTextViewCO.setText(getString(R.string.ecodrive_co2saving) + " " + String.valueOf(mCO2Saved) + " " + massFormat);
            mTextViewPop.setVisibility(View.VISIBLE);
            mTextViewCO.setVisibility(View.VISIBLE);
            mTextViewPop.startAnimation(mAnimation);
            mTextViewCO.startAnimation(mAnimation);
        }else{

            {
                // Progress goes up before the request; every callback path of makeRequest hides it
                // again.
                showProgress(null);
                makeRequest();
            }

        }

        super.onResume();
    }


    /**
     * Requests the figures from the NetworkService singleton. Each callback posts its view work
     * through mHandler; on success the fields are set before posting, so a later state save keeps
     * them.
     */
    private void makeRequest() {
        NetworkService networkService = NetworkService.getInstance();
        networkService.getEcoVilleValues(new NetworkServiceListener<CommunityInfo>() {

            @Override
            public void requestPerformed(final CommunityInfo communityInfo) {
                mCommunityInfo = communityInfo;
                mCO2Saved = (int) mCommunityInfo.getTotalCO2Savings();
                mTotalUsers = mCommunityInfo.getTotalUsers();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        mTextViewPop.setText(getString(R.string.ecodrive_population) + " " + String.valueOf(mTotalUsers));
                        mTextViewCO.setText(getString(R.string.ecodrive_co2saving) + " " + String.valueOf(mCO2Saved) + " " + massFormat);

                        mTextViewPop.setVisibility(View.VISIBLE);
                        mTextViewCO.setVisibility(View.VISIBLE);
                        mTextViewPop.startAnimation(mAnimation);
                        mTextViewCO.startAnimation(mAnimation);
                        hideProgress();
                    }

                });

            }

            @Override
            public void requestFailed(Throwable throwable) {

                // The three failure callbacks behave alike: each hides progress, shows the closing
                // error dialog with the generic server message and calls unlockRotation outside
                // the posted Runnable.
                throwable.printStackTrace();

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        // The message reaches the inherited dialog code under the
                        // "ecodrive.dialog.message" key.
                        Bundle bundle = new Bundle();
                        bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_error_server));
                        showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
                    }
                });
                unlockRotation();
            }

            @Override
            public void requestFailed(int errorCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_error_server));
                        showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
                    }
                });
                unlockRotation();

            }

            @Override
            public void requestFault(Fault fault) {

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putString("ecodrive.dialog.message", getString(R.string.ecodrive_error_server));
                        showDialog(DIALOG_ERROR_WITH_CLOSING, bundle);
                    }
                });
                unlockRotation();

            }

        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //Save the values we want to retrieve when the activity is recreated at an orientation change.
        //These values are populated when received from the server

        if(mCO2Saved!=-1 && mTotalUsers!=-1){
            // Reached only when both figures are loaded, so getState never restores one without
            // the other.
            outState.putInt(TOTAL_USERS, mTotalUsers);
            outState.putInt(CO2_SAVED, mCO2Saved);
        }

        // progressShown and idProgressBarMessage are inherited; a null message id is stored as -1,
        // which getState turns back into showProgress(null).
        outState.putBoolean("progress.shown", progressShown);
        if (idProgressBarMessage == null) {
            outState.putInt("progress.message", -1);
        } else {

            outState.putInt("progress.message", idProgressBarMessage);
        }
        super.onSaveInstanceState(outState);
    }

}
