/*
 * Adapter for the saved-media list. Each row shows a title, formatted duration, size and a Glide
 * thumbnail, and the file extension decides whether the duration and play overlay are visible. A
 * tap on a row goes to the ItemClickListener held in listener. The details button opens a
 * BottomSheetClickListener sheet, which writes its views into this adapter's public dialog fields
 * and calls back into formatDuration, listener and deleteRecursively. deletedBytes is a static
 * running total of the bytes deleteRecursively has removed.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it sums across every adapter and every call; this class only adds to it.
     */
    public static long deletedBytes = 0;
    public ArrayList<All_data> videos;
    public Context context;
    /**
     * These dialog fields and the layouts below hold the views of the most recently opened bottom
     * sheet; BottomSheetClickListener.onClick assigns them, not this adapter.
     */
    public TextView dialogTitle, dialogDuration, dialogPlayText;
    public ImageView dialogImage, dialogIconView;
    public LinearLayout shareLayout, detailsLayout, deleteLayout, playLayout;
    /**
     * Set on each bind from the row's extension (0 for video or gif, 1 for image), so it holds the
     * type of the row bound last; row taps and the sheet both read this one shared value.
     */
    public int mediaType;
    /**
     * Must be assigned before a row or the sheet's play action is tapped; neither caller checks it
     * for null.
     */
    public ItemClickListener listener;

    public MediaAdapter(Context context, ArrayList<All_data> videos) {
        this.context = context;
        this.videos = videos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_list, parent, false);
        return new VideoHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        videoHolder.titleView.setText(videos.get(position).getTitle());
        videoHolder.durationView.setText(formatDuration(videos.get(position).getDuration()));
        videoHolder.sizeView.setText(videos.get(position).getSize());
        Glide.with(context).load(videos.get(position).getVideo())
                .placeholder(R.drawable.app_logo)
                .error(R.drawable.app_logo).into(videoHolder.thumbView);
        if (videos.get(position).getVideo().endsWith(".gif")
                || videos.get(position).getVideo().endsWith(".mp4")) {
            videoHolder.durationView.setVisibility(View.VISIBLE);
            videoHolder.playView.setVisibility(View.VISIBLE);
            mediaType = 0;
        } else if (videos.get(position).getVideo().endsWith(".jpg")
                || videos.get(position).getVideo().endsWith(".png")
                || videos.get(position).getVideo().endsWith(".mpeg")
                || videos.get(position).getVideo().endsWith(".jpeg")) {
            videoHolder.durationView.setVisibility(View.GONE);
            videoHolder.playView.setVisibility(View.GONE);
            mediaType = 1;
        }


        // A new listener is made on every bind and captures this position for all of the sheet's
        // actions.
        videoHolder.detailsButton.setOnClickListener(new BottomSheetClickListener(MediaAdapter.this, position));


    }

    // Deletes a file or a whole folder, adding the removed sizes to deletedBytes
    public static boolean deleteRecursively(File fileOrFolder) {
        boolean deleted = false;
        if (fileOrFolder.exists()) {
            if (fileOrFolder.isDirectory()) {
                File[] files = fileOrFolder.listFiles();
                if (files != null && files.length > 0) {
                    for (File childFile : files) {
                        // the recursive call adds the child's size
                        deleteRecursively(childFile);
                    }
                }

                // A folder's own length is added only after its children are gone. The return
                // value reports only whether this file or folder itself was deleted, and a path
                // that does not exist returns false and adds nothing.
                deletedBytes += fileOrFolder.length();
                deleted = fileOrFolder.delete();
            } else {
                deletedBytes += fileOrFolder.length();
                deleted = fileOrFolder.delete();
            }
        }

        return deleted;
    }

    public final String formatDuration(long duration) {

        StringBuffer buf = new StringBuffer();
        // Input is in milliseconds: 3,725,000 gives hrs 1, min 62 % 60 = 2 and sec 3725 % 60 = 5,
        // so the result is "01:02:05". Hours are not wrapped, so 360,000,000 prints as
        // "100:00:00".
        int hrs = (int) (duration / (60 * 60 * 1000));
        int min = (int) ((duration / (1000 * 60)) % 60);
        int sec = (int) ((duration / 1000) % 60);
        buf
                .append(String.format("%02d", hrs))
                .append(":")
                .append(String.format("%02d", min))
                .append(":")
                .append(String.format("%02d", sec));

        return buf.toString();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public TextView titleView, durationView, sizeView;
        public ImageView thumbView;
        public ImageView detailsButton;
        public View playView;


        public VideoHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            sizeView = (TextView) itemView.findViewById(R.id.size);
            thumbView = (ImageView) itemView.findViewById(R.id.image);
            detailsButton = itemView.findViewById(R.id.details);
            playView = (View) itemView.findViewById(R.id.view);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or a layout is pending, so the
                    // tap is dropped rather than passing -1 to the listener.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onItemClick(getAdapterPosition(), v, mediaType);
                }
            });
        }


    }

    public interface ItemClickListener {
        void onItemClick(int position, View view, int mediaType);

    }
}
