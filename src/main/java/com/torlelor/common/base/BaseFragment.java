package com.torlelor.common.base;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the service pages that hand over to another installed app.
 */
public class BaseFragment extends Fragment {

    /**
     * Opens the package's launch activity in a new task. Does nothing if the package has no launch
     * intent (the app is not installed).
     */
    public void startNewActivity(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SHOW_DIALOG", true);
            activity.startActivity(intent);
        }
    }
}
