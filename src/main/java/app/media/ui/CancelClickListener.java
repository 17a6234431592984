/*
 * Cancels the clicked dialog; the fragment given to the constructor is not kept.
 */
package app.media.ui;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    
    public CancelClickListener(ImageDisplayFragment imageDisplayFragment) {
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
