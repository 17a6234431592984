/*
 * Shows downloaded media as rows, each with the file name minus its extension, a Glide thumbnail
 * and a play badge for .gif or .mp4 files. The extension sets a type per row: 0 for .gif or .mp4,
 * and 1 for .jpg, .png, .mpeg or .jpeg. A tap on the thumbnail opens the video player or the image
 * viewer for that row. Before either screen starts, the whole item list is stored as JSON in the
 * default SharedPreferences under "list", and the row index goes into the intent.
 * MainActivity.viewMode is also set, to 3 for video or 2 for image.
 */
package app.media.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.ImageDisplayActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Random colorGen;
    /**
     * Backing list; the constructor keeps the reference the caller passes in.
     */
    public ArrayList<All_data> mediaItems;
    private static final SparseArray<Drawable> colors = new SparseArray<>();
    /**
     * Type of the row bound last; onBindViewHolder copies it into a per-row local before the click
     * listener reads it.
     */
    public int mediaType;
    public Activity activity;


    public class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView playButton;
        public TextView titleView;

        public CategoryHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            playButton = (ImageView) view.findViewById(R.id.play_btn);
            titleView = (TextView) view.findViewById(R.id.text_video);
        }
    }

    public CategoryAdapter(Activity activity, ArrayList<All_data> mediaItems) {
        this.mediaItems = new ArrayList();
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.colorGen = new Random();
    }

    public int getItemCount() {
        return this.mediaItems.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        // Cuts at the last dot, so "clip.mp4" shows as "clip". The title must contain a dot,
        // because otherwise lastIndexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String name = ((All_data) this.mediaItems.get(position)).getTitle().substring(0, ((All_data) this.mediaItems.get(position)).getTitle().lastIndexOf("."));
        Log.e("kk...", "......name......." + name);
        categoryHolder.titleView.setText(name);
        Log.e("kk...", "......list.get(i).title......." + ((All_data) this.mediaItems.get(position)).getTitle());
        // Extension matching is case-sensitive, so ".MP4" matches neither branch; mediaType and
        // the badge's visibility then keep what the previous bind or the recycled view left.
        if (((All_data) this.mediaItems.get(position)).getVideo().endsWith(".gif") || ((All_data) this.mediaItems.get(position)).getVideo().endsWith(".mp4")) {
            categoryHolder.playButton.setVisibility(View.VISIBLE);
            this.mediaType = 0;
        } else if (((All_data) this.mediaItems.get(position)).getVideo().endsWith(".jpg") || ((All_data) this.mediaItems.get(position)).getVideo().endsWith(".png") || ((All_data) this.mediaItems.get(position)).getVideo().endsWith(".mpeg") || ((All_data) this.mediaItems.get(position)).getVideo().endsWith(".jpeg")) {
            categoryHolder.playButton.setVisibility(View.GONE);
            this.mediaType = 1;
        }
        // the type of this row, so a later bound row does not change what a click opens
        final int itemType = this.mediaType;
        Glide.with(activity).load(((All_data) this.mediaItems.get(position)).getVideo()).into(categoryHolder.imageView);

        // Builds the path external storage/Download/app name and creates it, with any missing
        // parent folders, when it does not exist; this check runs on every bind.
        String folder_main = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
        File f = new File(folder_main + activity.getResources().getString(R.string.app_name));
        Log.e("kkk...", "............file....11....." + f);
        if (!f.exists()) {
            f.mkdirs();
        }
        categoryHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemType == 0) {
                    // commit writes the preferences synchronously, so the JSON list is stored
                    // before startActivity is called; position is the row's index in that same
                    // list.
                    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(CategoryAdapter.this.activity).edit();
                    prefsEditor.putString("list", new com.google.gson.Gson().toJson(CategoryAdapter.this.mediaItems));
                    prefsEditor.commit();
                    Intent intent = new Intent(CategoryAdapter.this.activity, StatusVideoPlayerActivity.class);
                    intent.putExtra("position", position);
                    MainActivity.viewMode = 3;
                    CategoryAdapter.this.activity.startActivity(intent);
                } else if (itemType == 1) {
                    SharedPreferences.Editor imagePrefsEditor = PreferenceManager.getDefaultSharedPreferences(CategoryAdapter.this.activity).edit();
                    String listJson = new com.google.gson.Gson().toJson(CategoryAdapter.this.mediaItems);
                    Log.e("kkk...", "..........json.........11....." + listJson);
                    Log.e("kkk...", "..........mediaFilesModels.........11....." + CategoryAdapter.this.mediaItems.size());
                    imagePrefsEditor.putString("list", listJson);
                    imagePrefsEditor.commit();
                    Intent imageIntent = new Intent(CategoryAdapter.this.activity, ImageDisplayActivity.class);
                    imageIntent.putExtra("position", position);
                    MainActivity.viewMode = 2;
                    CategoryAdapter.this.activity.startActivity(imageIntent);
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literal "layout_inflater" has the same value as Context.LAYOUT_INFLATER_SERVICE;
        // passing it as a plain string is what the WrongConstant suppression covers.
        return new CategoryHolder(((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.category_item, parent, false));
    }
}
