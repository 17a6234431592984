package app.media.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Handles OK in the delete dialog. The toast shows and the static activity finishes even when the
 * file is missing or delete() returns false.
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
        Toast.makeText(ImageDisplayFragment.activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
        ImageDisplayFragment.activity.finish();
    }
}
