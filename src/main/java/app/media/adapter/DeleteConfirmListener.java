/*
 * Confirms removal of one download row before acting. The dialog names the file by the last
 * segment of the download URL, and only its positive button reaches the adapter's download
 * callback, which removes the download by its id.
 */
package app.media.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.videosaver.freedownloaderapp.R;

public class DeleteConfirmListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadItem holder;
    public final Context context;

    public DeleteConfirmListener(DownloadAdapter adapter, DownloadAdapter.DownloadItem holder, Context context) {
        this.adapter = adapter;
        this.holder = holder;
        this.context = context;
    }


    // Confirms if user is sure about deleting the download. Shows an AlertDialog
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(holder.info.getUrl());
        // Cancel is given a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(context.getString(R.string.delete_title, uri.getLastPathSegment())).setPositiveButton(R.string.delete, (dialog, which) -> adapter.downloadManager.removeDownload(holder.info.getId())).setNegativeButton(R.string.cancel, null).show();

    }
}
