/*
 * Abstract base for screens that use the PCF service: createMainView wires the logo's click to
 * showUser, and each resume calls checkPCFServiceAndAlarms after the superclass has resumed.
 */
package com.torlelor.uc;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/** 
 *  Base activity to be used when PcfWrapperService is in use.
 */
 
public abstract class NuanceActivityBase extends SideMenuActivity {


    @Override
    public void createMainView() {
        super.createMainView();

        final ImageView profile = ((ImageView)findViewById(R.id.logo));
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUser();
            }
        });
    }

    /**
     * Subclasses decide what tapping the logo does; an empty body is allowed.
     */
    protected abstract void showUser();

    @Override
    protected void onResume() {
        super.onResume();
        checkPCFServiceAndAlarms();

    }

    /**
     * Runs on every resume, so implementations must tolerate repeated calls.
     */
    protected abstract void checkPCFServiceAndAlarms();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
