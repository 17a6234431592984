/*
 * Ignores every click; the fragment given to the constructor is not stored.
 */
package app.media.ui;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    
    public EmptyClickListener(AboutFragment aboutFragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
