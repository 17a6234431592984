/*
 * Lists image files from MyApp.folderPath, newest first, as rows of a RecyclerView backed by
 * MediaAdapter. onCreateView only finds the views, ensures the Downloads app folder exists and
 * stores the page type from its arguments. The scan runs in onResume, so the list is rebuilt each
 * time the page resumes. Each row holds the file's path, name and readable size. Tapping a row
 * stores the list as JSON in default shared preferences, sets MainActivity.viewMode to 1 and opens
 * ImageDisplayActivity at the tapped position.
 */
package app.media.ui;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.drasavik.videosaver.freedownloaderapp.activities.ImageDisplayActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;

import app.media.adapter.MediaAdapter;

public class ImageListFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Static, so it holds the value set by whichever instance last received arguments; the pager
     * adapter passes "Image".
     */
    public static String mediaType;
    /**
     * Shared by every instance and cleared at the start of each scan in onResume.
     */
    public static ArrayList<File> imageFiles = new ArrayList<>();
    public ProgressBar progressBar;
    public ImageView errorView;
    public MediaAdapter adapter;
    public ArrayList<All_data> mediaList = new ArrayList<>();
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reuses the video page layout, so the same view ids are looked up.
        rootView = inflater.inflate(R.layout.finish_video_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        errorView = rootView.findViewById(R.id.error);
        progressBar = rootView.findViewById(R.id.progressBar2);

        errorView.setVisibility(View.GONE);

        Log.e("kkk...", "...........fetchmediasandshow.....11....");

        File direct = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                getResources().getString(R.string.app_name));

        Log.e("kkk...", "..............file............." + direct);

        Log.e("kkk...", "..............file.exists()............." + direct.exists());
        if (!direct.exists()) {
            Log.e("kkk...", "..............file.exists()......11......." + direct.exists());

            direct.mkdirs();

        }

        // Without arguments, mediaType keeps whatever value it held before.
        if (getArguments() != null) {

            mediaType = getArguments().getString("param1");
            Log.e("kkk....", ".......name......" + mediaType);
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A new layout manager is set on every resume, before the new adapter is bound.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        String targetPath = MyApp.folderPath;

        // Clearing both lists keeps repeated resumes from adding the same files again.
        imageFiles.clear();
        mediaList.clear();

        progressBar.setVisibility(View.VISIBLE);
        File targetDirectory = new File(targetPath);

        // A null result, from a missing or unreadable folder, adds nothing, so the error icon is
        // shown.
        File[] files = targetDirectory.listFiles();
        if (files != null) {
            // Two or more entries are sorted.
            if (files.length > 1)
                Arrays.sort(files, new ImageFileComparator(this));       // to sort files in descending order based on there timestamp


            for (File file : files) {
                // Accepts names ending in .jpg, .png, .mpeg or .jpeg; the check is case-sensitive,
                // so .JPG is skipped.
                if (((file.getName().endsWith(".jpg")) || (file.getName().endsWith(".png")) || (file.getName().endsWith(".mpeg")) || (file.getName().endsWith(".jpeg")))) {
                    // We need to check whether list contains same multimedia item or not
                    if (!imageFiles.contains(file)) {
                        imageFiles.add(file);
                    }
                }
            }
        }


        if (imageFiles != null && imageFiles.size() > 0) {
            for (File aFile : imageFiles) {

                All_data data = new All_data();
                // The same model as the video page is used, so the image path goes into the video
                // field.
                data.setVideo(aFile.getAbsolutePath());
                data.setTitle(aFile.getName());
                // Same size rule as the video page: for example, 2,048 bytes shows "2.00 KB".
                long bytes = aFile.length();
                double kb = bytes / 1024.0;
                double mb = kb / 1024.0;
                double tb = mb / 1024.0;
                String sizeInFormat;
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


        // An empty result shows the error icon in place of the list.
        if (mediaList.size() == 0 && mediaList.isEmpty()) {
            Log.e("kkk...", "............videodata11....if........" + mediaList);

            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }


        adapter.listener = new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int id) {

                // Stored under "list", a different key from the video page's "arrylist", so the
                // two pages do not overwrite each other's data.
                SharedPreferences.Editor listEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                Gson gson = new Gson();
                String json = gson.toJson(mediaList);
                listEditor.putString("list", json);
                listEditor.commit();
                Intent intent = new Intent(getActivity(), ImageDisplayActivity.class);
                intent.putExtra("position", position);
                // viewMode is set before the activity starts, so it is already 1 when the display
                // activity opens.
                MainActivity.viewMode = 1;
                startActivity(intent);
            }

        };
    }
}
