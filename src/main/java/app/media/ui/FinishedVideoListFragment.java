/*
 * Lists the .gif and .mp4 files found in MyApp.folderPath, newest first, as rows of a RecyclerView
 * backed by MediaAdapter. All the work happens in onCreateView on the main thread: scan the
 * folder, filter and sort the files, build one row model per file with its path, name, duration
 * and readable size, then bind the adapter. The progress bar is shown and hidden within that same
 * call. Tapping a row stores the whole list as JSON in default shared preferences and opens
 * VideoPlayActivity with the tapped position.
 */
package app.media.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;

import app.media.adapter.MediaAdapter;

public class FinishedVideoListFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Static, so every instance of this fragment shares one list. It is cleared before each scan.
     */
    public static ArrayList<File> videoFiles = new ArrayList<>();
    public ProgressBar progressBar;
    public ImageView errorView;
    public MediaAdapter adapter;
    /**
     * Row models in the same order as videoFiles. Both the adapter and the JSON written on a tap
     * use this list.
     */
    public ArrayList<All_data> mediaList = new ArrayList<>();
    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finish_video_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        errorView = rootView.findViewById(R.id.error);
        progressBar = rootView.findViewById(R.id.progressBar2);

        errorView.setVisibility(View.GONE);
        Log.e("kkk...", "...........fetchmediasandshow.....11....");


        // A folder named after the app inside the public Downloads directory. mkdirs also creates
        // any missing parent directories.
        File direct = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                getResources().getString(R.string.app_name));

        Log.e("kkk...", "..............file............." + direct);
        Log.e("kkk...", "..............file.exists()............." + direct.exists());
        if (!direct.exists()) {
            Log.e("kkk...", "..............file.exists()......11......." + direct.exists());
            direct.mkdirs();

        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Log.e("kkk....", ".......loadWPVideoFragment......null");

        String targetPath = MyApp.folderPath;

        // Both lists are cleared so a re-created view does not keep the entries of an earlier
        // scan.
        videoFiles.clear();
        mediaList.clear();

        progressBar.setVisibility(View.VISIBLE);
        File targetDirectory = new File(targetPath);

        // listFiles returns null when the path is not a directory or cannot be read. In that case
        // nothing is added and the empty-list branch shows the error icon.
        File[] files = targetDirectory.listFiles();
        if (files != null) {
            // Same rule as the image tab: two or more entries are sorted.
            if (files.length > 1)
                Arrays.sort(files, new VideoFileComparator(this));       // to sort files in descending order based on there timestamp


            for (File file : files) {
                // endsWith is case-sensitive, so a name such as CLIP.MP4 is not listed.
                if (((file.getName().endsWith(".gif")) || (file.getName().endsWith(".mp4")))) {
                    // We need to check whether list contains same multimedia item or not
                    if (!videoFiles.contains(file)) {
                        videoFiles.add(file);
                    }
                }
            }
        }


        if (videoFiles != null && videoFiles.size() > 0) {
            for (File aFile : videoFiles) {
                Uri uri;

                All_data data = new All_data();
                data.setVideo(aFile.getAbsolutePath());
                data.setTitle(aFile.getName());

                MediaPlayer mPlayer = null;
                uri = Uri.parse(aFile.getAbsolutePath());
                long duration = 0;
                // prepare runs synchronously so the duration can be read, in milliseconds. Any
                // failure leaves the duration at 0 for that row.
                try {
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(MainActivity.instance, uri);
                    mPlayer.prepare();
                    duration = mPlayer.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reset and release run in finally, so the player's native resources are freed
                    // even when prepare throws.
                    if (mPlayer != null) {
                        mPlayer.reset();
                        mPlayer.release();
                    }
                }

                data.setDuration(duration);

                // Example: 1,536 bytes gives kb 1.5 and shows "1.50 KB"; 5,242,880 bytes gives kb
                // 5120 and mb 5.0 and shows "5.00 MB".
                long bytes = aFile.length();
                double kb = bytes / 1024.0;
                double mb = kb / 1024.0;
                double tb = mb / 1024.0;
                String sizeInFormat;
                // Each unit is used while the value stays under 1024; 500 bytes shows "500 bytes",
                // and values of 1024 MB and above use tb with the " GBs" label.
                if (bytes < 1024) sizeInFormat = bytes + " bytes";
                else if (kb < 1024)
                    sizeInFormat = new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " KB";
                else if (mb < 1024)
                    sizeInFormat = new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " MB";
                else
                    sizeInFormat = new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " GBs";

                data.setSize(sizeInFormat);
                mediaList.add(data);

            }
        }

        progressBar.setVisibility(View.GONE);
        adapter = new MediaAdapter(getActivity(), mediaList);
        recyclerView.setAdapter(adapter);

        // Both checks test the same thing: with no matching file the error icon replaces the list.
        if (mediaList.size() == 0 && mediaList.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }

        // The listener is set on the adapter after it is created and bound.
        adapter.listener = new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int id) {
                SharedPreferences.Editor listEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                Gson gson = new Gson();
                String json = gson.toJson(mediaList);
                listEditor.putString("arrylist", json);
                // commit writes synchronously, so the list is stored before the player activity
                // starts.
                listEditor.commit();
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                // Only the tapped index travels in the intent; the rows themselves go through the
                // stored JSON.
                intent.putExtra("pos", position);
                startActivity(intent);
            }

        };

        return rootView;
    }

    /**
     * No rescan happens here, so the list reflects the folder as it was when the view was created.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
