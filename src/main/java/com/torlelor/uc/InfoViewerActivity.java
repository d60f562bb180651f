/*
 * Hosts one of three information fragments chosen by an int extra and gives the screen a matching
 * title. onCreate finishes at once when no extras arrive. Otherwise it shows the title and back
 * button, hides the logo, picks the fragment and its uppercased title from the content type, and
 * adds the fragment to layout_wrapper in one transaction. The back key and the back button both
 * finish the activity.
 */
package com.torlelor.uc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.uc.fragments.FragmentContactCustSupport;
import com.torlelor.uc.fragments.FragmentCredits;
import com.torlelor.uc.fragments.FragmentInformationAndVersioning;

public class InfoViewerActivity extends BaseActivity {

    /**
     * Values for CONTENT_TYPE_KEY; a missing key reads as 0, which opens the customer support
     * page.
     */
    public static final int CONTENT_TYPE_CSC = 0;
    public static final int CONTENT_TYPE_INFO = 1;
    public static final int CONTENT_TYPE_CREDITS = 2;
    public static final String CONTENT_TYPE_KEY = "content_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_viewer);
        Bundle extras = getIntent().getExtras();
        // The return stops onCreate so no fragment is added to a finishing activity.
        if (extras == null) {
            finish();
            return;
        }

        int contentType = extras.getInt(CONTENT_TYPE_KEY);
        Fragment fragmentToShow;
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        findViewById(R.id.txt_activity_title).setVisibility(View.VISIBLE);
        findViewById(R.id.logo).setVisibility(View.GONE);

        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // toUpperCase without a locale argument uses the device's default locale.
        switch (contentType) {
            case CONTENT_TYPE_CSC:
                fragmentToShow = new FragmentContactCustSupport();
                ((TextView) findViewById(R.id.txt_activity_title)).setText(getString(R.string.HMI_TXT_0406).toUpperCase());
                break;

            case CONTENT_TYPE_INFO:
                fragmentToShow = new FragmentInformationAndVersioning();
                ((TextView) findViewById(R.id.txt_activity_title)).setText(getString(R.string.HMI_TXT_0407).toUpperCase());
                break;

            case CONTENT_TYPE_CREDITS:

                fragmentToShow = new FragmentCredits();
                ((TextView) findViewById(R.id.txt_activity_title)).setText(getString(R.string.licenses).toUpperCase());
                break;
            // Any other value, such as 5, falls back to the information page.
            default:
                fragmentToShow = new FragmentInformationAndVersioning();
                ((TextView) findViewById(R.id.txt_activity_title)).setText(getString(R.string.HMI_TXT_0407).toUpperCase());

        }

        fragmentTransaction.add(R.id.layout_wrapper, fragmentToShow);
        fragmentTransaction.commit();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Set before calling super so the flag is already true when the back press pauses and
        // finishes the activity.
        shouldAnimateOnPause = true;
        super.onBackPressed();
    }
}
