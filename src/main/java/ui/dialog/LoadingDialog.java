/*
 * A dialog with no title and a transparent background that shows a BookLoading animation from the
 * custom_dialog layout. It is centered horizontally and sized in raw pixels. show starts the
 * animation after the window appears, and hide and onStop stop it, so it runs only while the
 * dialog is visible. The back key and outside touches cannot dismiss it, so code elsewhere must
 * hide or dismiss it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.victor.loading.book.BookLoading;

public class LoadingDialog extends Dialog {
    public BookLoading loadingView;

    public LoadingDialog(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);

        // Basic setup
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingView = inflate.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.bookloading);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // These are pixel sizes, not dp, so the box looks smaller on denser screens.
        params.height = 200;
        params.width = 400;
        getWindow().setAttributes(params);

        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        setContentView(inflate);
    }

    public void hide() {
        super.hide();
        // Checking isStart keeps an already stopped animation from being stopped again.
        if (loadingView != null && loadingView.isStart()) {
            // Stop the book loading animation
            loadingView.stop();
        }
    }

    public void onStop() {
        super.onStop();
        // Stop the book loading animation
        loadingView.stop();
    }

    public void show() {
        super.show();
        if (loadingView != null && !loadingView.isStart()) {
            // Start the book loading animation
            loadingView.start();
        }
    }
}
