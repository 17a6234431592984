/*
 * Click handler for a search engine list dialog: it saves the clicked position as
 * "DefaultSearchEngine" in the private "GisassPref" preferences and then closes the dialog.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class SearchEngineClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    /**
     * The holder argument is not kept; only the context is stored.
     */
    public SearchEngineClickListener(InstanceHolder holder, Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int selectedEngine) {
        // Save search engine
        SharedPreferences.Editor editor = context.getSharedPreferences("GisassPref", Context.MODE_PRIVATE).edit();
        editor.putInt("DefaultSearchEngine", selectedEngine);
        // apply writes to disk in the background, so dismissing right after does not wait for the
        // write.
        editor.apply();
        dialogInterface.dismiss();
    }
}
