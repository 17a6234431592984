package app.media.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Handles OK in the delete dialog. The toast shows and the static activity finishes once the file
 * is gone; a file that could not be deleted is reported and stays shown.
 */
public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final File file;

    public DeleteClickListener(ImageDisplayFragment imageDisplayFragment, File file) {
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (file.exists()) {
            file.delete();
        }
        if (file.exists()) {
            Toast.makeText(ImageDisplayFragment.activity, "Delete Failed", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(ImageDisplayFragment.activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
        ImageDisplayFragment.activity.finish();
    }
}
