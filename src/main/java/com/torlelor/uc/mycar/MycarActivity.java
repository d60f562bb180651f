/*
 * Base screen for the MyCar activities. onCreate removes the window title and marks the window
 * secure. The overridden setContentView(int) wraps the subclass layout under a shared navigation
 * header, finds the header's controls and loads four typefaces into protected fields, so those
 * fields stay null until a subclass calls it. getMyCarObj and footerBarSearch both read the
 * MyCarObjBean stored in the inherited session under SessionBean.MY_CAR_OBJ. footerBarSearch then
 * enables or disables the footer buttons and attaches their click handlers, so it needs a content
 * layout that contains those footer views.
 */
package com.torlelor.uc.mycar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.FontsConfiguration;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.AlertDialogCall;
import com.torlelor.uc.mycar.ui.findworkshop.FindWorkshopActivity;

/**
 * The type Mycar activity.
 */
public class MycarActivity extends GenericActivity {

    private static final String TAG = MycarActivity.class.getName();
    /**
     * The Base layout.
     */
    protected RelativeLayout baseLayout;

    /**
     * The Title.
     */
    protected TextView title;

    /**
     * The Back relative.
     */
    protected RelativeLayout backRelative;

    /**
     * The Back button.
     */
    protected ImageView backButton;

    /**
     * The Refresh relative.
     */
    protected RelativeLayout refreshRelative;

    /**
     * The My car obj.
     */
    protected MyCarObjBean myCarObj;

    /**
     * The Refresh button.
     */
    protected Button refreshButton;

    /**
     * The Font light.
     */
    protected Typeface fontLight;
    /**
     * The Font semi bold.
     */
    protected Typeface fontSemiBold;
    /**
     * The Font regular.
     */
    protected Typeface fontRegular;
    /**
     * The Font bold.
     */
    protected Typeface fontBold;

    /**
     * The Header.
     */
    protected RelativeLayout header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature only works before content is added, so it must run here, ahead of
        // the subclass's setContentView call; FLAG_SECURE keeps the window out of screenshots and
        // off non-secure displays.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * {@inheritDoc}
     * The baseLayout will contain the Mycar header in addition to the xml passed in.
     *
     * @param layoutResId      the xml file for the content to display
     */
    @Override
    public void setContentView(int layoutResId) {

        LayoutInflater mInflater = getLayoutInflater();
        // Each call builds a fresh root layout, so calling it again discards the previous header
        // and content and reassigns the header fields.
        this.baseLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams headerLayoutParams;

        // inflate the Mycar header
        header = (RelativeLayout) mInflater.inflate(R.layout.mycar_navigation_bar, null);
        // Despite the name, these match-parent params end up on the content view, not the header;
        // the header is added without params and gets the container's defaults.
        headerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // The content view's BELOW rule resolves its anchor through this id, so the header must
        // carry it before the layout pass.
        int headerID = 1234;
        header.setId(headerID);

        //Inflate content view
        View insideView = mInflater.inflate(layoutResId, null);

        // add the views
        this.baseLayout.addView(header);
        // The header goes in first and the content second; with the BELOW rule the content starts
        // under the header instead of overlapping it.
        this.baseLayout.addView(insideView);
        this.baseLayout.setBackgroundResource(R.drawable.mycar_sfondo);

        //add the constrains for the views.
        headerLayoutParams.addRule(RelativeLayout.BELOW, headerID);

        insideView.setLayoutParams(headerLayoutParams);
        // This resolves to the setContentView(View) overload, so it does not recurse into this
        // override.
        setContentView(baseLayout);

        // This must follow the header inflation, because it looks the header's children up by id
        // inside that view.
        initHeaderBar();

        // The typefaces are created from assets on every setContentView(int) call and kept in
        // protected fields for subclasses to use.
        fontLight = Typeface.createFromAsset(getAssets(), FontsConfiguration.FONT_OPEN_SANS_LIGHT);
        fontSemiBold = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_SEMIBOLD);
        fontRegular = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_REGULAR);
        fontBold = Typeface.createFromAsset(getAssets(),FontsConfiguration.FONT_OPEN_SANS_BOLD);
    }

    /**
     * Init header bar.
     */
    private void initHeaderBar() {

        backRelative = (RelativeLayout) header.findViewById(R.id.relative_back);
        backButton = (ImageView) header.findViewById(R.id.back);
        title = (TextView) header.findViewById(R.id.title);
        title.setTypeface(fontRegular);
        refreshRelative = (RelativeLayout) header.findViewById(R.id.relative_refresh);
        refreshButton = (Button) header.findViewById(R.id.refresh);
    }

    /**
     * Gets MyCarObjBean.
     *
     * @return the my car obj
     */
    public MyCarObjBean getMyCarObj() {

        // The first non-null session value is cached, so later replacements of MY_CAR_OBJ in the
        // session are not seen here; a null result is looked up again on the next call.
        if(myCarObj == null) {
            myCarObj = (MyCarObjBean) session.get(SessionBean.MY_CAR_OBJ);
        }
        return myCarObj;
    }

    /**
     * Sets up the result search footer, disabling its buttons in demo mode.
     */
    protected void footerBarSearch() {

        // Unlike getMyCarObj, this always rereads the session and overwrites the cached field.
        myCarObj = (MyCarObjBean) session.get(SessionBean.MY_CAR_OBJ);

        RelativeLayout search = (RelativeLayout) findViewById(R.id.search);
        RelativeLayout contact = (RelativeLayout) findViewById(R.id.contact_road_assistance);
        RelativeLayout call = (RelativeLayout) findViewById(R.id.call);
        RelativeLayout erase = (RelativeLayout) findViewById(R.id.erase);

        // disable buttons in demo mode
        MyCarObjBean myCarDetails = this.myCarObj;
        // A null bean counts as non-demo, so all four buttons are enabled.
        if (myCarDetails != null && myCarDetails.isDemoMode()) {
            search.setEnabled(false);
            contact.setEnabled(false);
            call.setEnabled(false);
            erase.setEnabled(false);
        } else {
            search.setEnabled(true);
            contact.setEnabled(true);
            call.setEnabled(true);
            erase.setEnabled(true);
        }

        search.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent intent = new Intent(MycarActivity.this, FindWorkshopActivity.class);
                startActivity(intent);
            }
        });

        contact.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {

            }
        });

        // The call-center number comes from a string resource named after the brand code, so brand
        // code "ABC" gives the key "mycar_CALL_CENTER.ABC"; getIdentifier returns 0 when no such
        // resource exists, and id stays 0 when there is no bean.
        int id = 0;
        String key = null;
        MyCarObjBean myCarDetailsResultSearch=myCarObj;
        if (myCarDetailsResultSearch != null){
            Log.d(TAG,"getBrandCode MycarActivity: "+myCarDetailsResultSearch.getBrandCode());
            key = "mycar_CALL_CENTER." + myCarDetailsResultSearch.getBrandCode();
            id = getResources().getIdentifier(key, "string", getPackageName());
        }

        String value;
        if (id != 0) {
            value = getResources().getString(id);
        } else {
            value = "";
        }

        // Without a bean or a non-empty matching string, the call button is disabled even outside
        // demo mode; the listener below is still attached, but a disabled view delivers no clicks.
        if (key == null || value.length() == 0) {
            call.setEnabled(false);
        }
        
        // The anonymous listener needs a final copy; it hands the resolved number, which may be
        // empty, to the call dialog.
        final String call_value=value;
        call.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                AlertDialogCall alertDialogCall = new  AlertDialogCall(MycarActivity.this);
                alertDialogCall.createCallAlert(call_value);
            }
        });

        erase.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {

            }
        });
    }
}
