/*
 * Delete button handler for the status video player. It acts only when the file at the activity's
 * lastPlayedUrl exists, and then shows a confirmation dialog that cannot be cancelled. On OK it
 * deletes the file that allDataList holds at this listener's position. It reports the result in a
 * toast and finishes the activity only if that file is gone.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

import java.io.File;
import java.io.IOException;

public class DeleteVideoListener implements View.OnClickListener {

    /**
     * Index into StatusVideoPlayerActivity.allDataList, fixed when the listener is created.
     */
    public final int position;
    public final StatusVideoPlayerActivity activity;

    // Asks for confirmation, then deletes the video and closes the player.
    public DeleteVideoListener(StatusVideoPlayerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.e("kkk...", ".......btn_delete......." + this.activity.lastPlayedUrl);
        File playedFile = new File(this.activity.lastPlayedUrl);
        // When the last played path does not exist, the click does nothing and shows no dialog or
        // message.
        if (playedFile.exists()) {
            Log.e("kkk...", ".......path......." + activity.lastPlayedUrl);
            AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            confirmBuilder.setTitle("Delete");
            // setCancelable(false) stops back presses and outside taps from closing the dialog, so
            // it closes only through one of its two buttons.
            confirmBuilder.setMessage("Are you sure you want to delete this media ?").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    File videoFile = new File(String.valueOf(StatusVideoPlayerActivity.allDataList.get(position).getVideo()));
                    // If the plain delete fails, one retry goes through the canonical path. The
                    // toast and finish run once the file is gone.
                    if (!videoFile.delete()) {
                        try {
                            File canonicalFile = videoFile.getCanonicalFile();
                            canonicalFile.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The result comes from exists(), not from either delete call, so a delete
                    // that reports false but still removed the file counts as success.
                    if (videoFile.exists()) {
                        Toast.makeText(activity, "Delete Failed", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(activity, "Delete Sucessfully..",
                            Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog confirmDialog = confirmBuilder.create();
            if (!confirmDialog.isShowing())
                confirmDialog.show();

            // The window background and button colours are set after show(), because getButton
            // returns the buttons only after the dialog has been shown.
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
            confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }
    }
}
