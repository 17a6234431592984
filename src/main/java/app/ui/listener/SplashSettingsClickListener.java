/*
 * Closes the dialog and opens the system's app details settings screen for this package, where
 * permissions can be changed by hand.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;

public class SplashSettingsClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public SplashSettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The static flag is raised before the settings screen opens; the result comes back to the
        // activity with request code 101.
        SplashActivity.permissionRecheckPending = true;
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }


}
