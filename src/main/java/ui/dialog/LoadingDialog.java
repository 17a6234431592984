package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.R;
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
        if (loadingView != null && loadingView.d_4) {
            // Stop the book loading animation
            loadingView.d_4 = false;
            loadingView.c_3.removeCallbacks(null);
            loadingView.c_3.removeCallbacksAndMessages(null);
        }
    }

    public void onStop() {
        super.onStop();
        // Stop the book loading animation
        loadingView.d_4 = false;
        loadingView.c_3.removeCallbacks(null);
        loadingView.c_3.removeCallbacksAndMessages(null);
    }

    public void show() {
        super.show();
        if (loadingView != null && !loadingView.d_4) {
            // Start the book loading animation
            loadingView.d_4 = true;
            loadingView.c_3.obtainMessage().sendToTarget();
        }
    }
}
