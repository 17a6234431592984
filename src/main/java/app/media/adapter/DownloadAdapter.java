/*
 * Binds a list of downloads to RecyclerView rows and turns row clicks into calls on a
 * DownloadCallback. The public downloads list is not filled here. Each bind reads the item's
 * download record for the title, progress and status, and reads its speedBytes for the speed text.
 * The status picks the button icon and the action the button sends (resume, retry, pause or open
 * the file), while the close button goes through DeleteConfirmListener. Items compare by their
 * integer id only, so list lookups such as indexOf or remove(Object) match on id.
 */
package app.media.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.drasavik.videosaver.freedownloaderapp.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.media.download.DownloadCallback;

public final class DownloadAdapter extends RecyclerView.Adapter {

    /**
     * Receives every row action (remove, resume, retry and pause), each by the download's id.
     */
    public final DownloadCallback downloadManager;
    /**
     * Backing list indexed by adapter position. getItemCount and onBindViewHolder read it
     * directly, so rows refresh only after a matching notify call on the adapter.
     */
    public final List<DownloadItem> downloads = new ArrayList<>();

    public DownloadAdapter(DownloadCallback downloadManager) {
        this.downloadManager = downloadManager;
    }


    public static void openDownloadedFile(Context context, DownloadItem holder, View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(context, "Downloaded Path:" + holder.info.getFile(), Toast.LENGTH_LONG).show();

        } else {
            File file = new File(holder.info.getFile());
            Uri path = Uri.fromFile(file);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            ContentResolver cR = context.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String guessedType = mime.getExtensionFromMimeType(cR.getType(path));
            if (guessedType == null) {
                // just give generic type when we're not able to guess better
                guessedType = "*/*";
            }
            viewIntent.setDataAndType(path, guessedType);
            // If no installed app can handle this intent, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(viewIntent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        Log.e("kkk...", "..........downloads.size().........." + downloads.size());
        return downloads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Rows are recycled, so the old listener is cleared and the button is re-enabled before
        // the new state is applied. A click handler below disables the button until the next bind.
        final DownloadViewHolder holder = (DownloadViewHolder) rawHolder;
        holder.actionButton.setOnClickListener(null);
        holder.actionButton.setEnabled(true);

        final DownloadItem item = downloads.get(position);
        final String url = item.info != null ? item.info.getUrl() : "";
        Uri uri = Uri.parse(url);
        final Status status = item.info.getStatus();
        final Context context = holder.itemView.getContext();

        // A URL ending in /videos/clip.mp4 shows clip.mp4.
        holder.titleView.setText(uri.getLastPathSegment());// Setting,title for download


        int progress = item.info.getProgress();
        // A progress of -1 is clamped to 0, so the bar and the percent text never show a negative
        // value.
        if (progress == -1) progress = 0;
        holder.progressBar.setProgress(progress);
        holder.progressText.setText(context.getString(R.string.percent_progress, progress));


        // Glide Image
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(uri).placeholder(R.drawable.app_logo).error(R.drawable.app_logo);
        Log.e("kkk...", "..........uri........." + uri);
        // Glide loads the download URL itself as the thumbnail and shows the app logo while it
        // loads and when the load fails.
        thumbnailRequest.into(holder.thumbnail);

        // Each bind creates a new listener, which ties the close button to this row's current
        // item.
        holder.closeButton.setOnClickListener(new DeleteConfirmListener(DownloadAdapter.this, item, context));

        // Speeds use decimal units. For example, 2,500,000 gives 2500 kB and 2.5 MB, so the MB
        // string shows 2.5; 1,500 shows 1.5 kB; 800 stays in bytes. Zero and negative values clear
        // the text.
        long speedBytes = item.speedBytes;
        if (speedBytes == 0) {
            holder.speedText.setText("");
        } else if (speedBytes >= 0) {
            double speedKb = speedBytes / 1000.0;
            double speedMb = speedKb / 1000.0;
            // The pattern drops a leading zero and keeps at most two decimals, so 1234.567 becomes
            // 1234.57.
            DecimalFormat df = new DecimalFormat(".##");
            String speed;
            if (speedMb >= 1) {
                speed = context.getString(R.string.download_speed_mb, df.format(speedMb));
            } else if (speedKb >= 1) {
                speed = context.getString(R.string.download_speed_kb, df.format(speedKb));
            } else {
                speed = context.getString(R.string.download_speed_bytes, speedBytes);
            }
            holder.speedText.setText(speed);
        } else {
            holder.speedText.setText("");
        }

        // Each branch sets an icon and a listener that disables the button on the first click, so
        // repeated taps send one command per bind. Statuses with no case keep the icon the
        // recycled view last had and have no click listener, since the listener was cleared above.
        switch (status) {
            case PAUSED:
                holder.actionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    downloadManager.resumeDownload(item.info.getId());
                });
                break;
            case FAILED:
                holder.actionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_retry));
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    downloadManager.retryDownload(item.info.getId());
                });
                break;
            case QUEUED:
            case DOWNLOADING:
                holder.actionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    downloadManager.pauseDownload(item.info.getId());
                });
                break;
            // ADDED and PAUSED both send resumeDownload; only the icon differs.
            case ADDED:
                holder.actionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download_new));
                holder.actionButton.setOnClickListener(v -> {
                    holder.actionButton.setEnabled(false);
                    downloadManager.resumeDownload(item.info.getId());
                });
                break;
            case COMPLETED:
                holder.actionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_finished));
                holder.actionButton.setOnClickListener(v -> openDownloadedFile(context, item, v));
                break;
        }
    }


    /**
     * Holds the row's child views, looked up once per inflated download_item layout.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView progressText;
        public final ProgressBar progressBar;
        public final ImageView actionButton;
        public ImageView thumbnail;
        public ImageView closeButton;
        public final TextView speedText;


        public DownloadViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.titleTextView);
            closeButton = itemView.findViewById(R.id.close);
            progressBar = itemView.findViewById(R.id.progressBar);
            actionButton = itemView.findViewById(R.id.actionButton);
            progressText = itemView.findViewById(R.id.progress_TextView);
            speedText = itemView.findViewById(R.id.downloadSpeedTextView);
        }

    }

    /**
     * Data for one row: the download record, the id used for equality and hashing, and the last
     * speed figure in bytes, which starts at 0 and is read by the speed text.
     */
    public static class DownloadItem {
        public Download info;
        public int id;
        public long speedBytes = 0;

        @Override
        public boolean equals(Object other) {
            // Equality uses the id alone, so two items with different download records but the
            // same id are equal. hashCode returns that same id, which keeps equals and hashCode
            // consistent.
            return other == this || other instanceof DownloadItem && ((DownloadItem) other).id == this.id;
        }

        @Override
        public int hashCode() {
            return this.id;
        }

        @Override
        public String toString() {
            // When info is null, the method returns an empty string instead of throwing.
            if (info == null) {
                return "";
            }
            return info.toString();
        }
    }
}
