/*
 * Closes the dialog and requests storage permissions, but only when they are not already granted.
 */
package app.ui.listener;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;

public class SplashContinueClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public SplashContinueClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The static check runs after the dialog is cancelled, and a granted result returns before
        // any request is made.
        if (SplashActivity.hasStoragePermissionsStatic(activity)) {
            return;
        }
        activity.requestStoragePermissions();
    }
}
