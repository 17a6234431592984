package app.media.ui;

import android.content.Intent;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.R;

public class ShareVideoClickListener implements View.OnClickListener {

    public final AboutFragment fragment;

    public ShareVideoClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getResources().getString(R.string.app_name));
        // Must run while the fragment is attached, since getActivity() returns null otherwise.
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getResources().getString(com.drasavik.videosaver.freedownloaderapp.R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName());
        fragment.startActivity(Intent.createChooser(intent, "share"));
    }
}
