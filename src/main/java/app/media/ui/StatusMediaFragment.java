/*
 * Lists WhatsApp status files from a fixed folder on external storage and shows them in a
 * two-column staggered grid, one fragment per media type. onResume clears the static whatsApparray
 * and fills it through loadMediaFiles with newest-first files whose extensions match the type. It
 * then turns each file into an All_data entry in dow_video_list and hands that list to a new
 * CategoryAdapter. Because whatsApparray is static, all instances share it, and each rebuild
 * clears whatever another instance left there. Becoming visible detaches and re-attaches the
 * fragment, which recreates the view and runs onResume again, so the folder is scanned again.
 */
package app.media.ui;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.media.adapter.CategoryAdapter;

public class StatusMediaFragment extends Fragment {

    public ArrayList<All_data> dow_video_list = new ArrayList<>();
    /**
     * Static working list filled by loadMediaFiles and read back in onResume; shared by every
     * instance.
     */
    public static ArrayList<File> whatsApparray = new ArrayList<File>();
    public RecyclerView recyclerView;
    public CategoryAdapter mediaAdapter;
    public TextView emptyView;
    /**
     * Relative path appended to the external storage root in loadMediaFiles.
     */
    public String whatsAppDirectory = "/WhatsApp/Media/.Statuses";
    /**
     * Each tab's own type ("Video" or "Image"), set from its arguments in onCreateView.
     */
    public String mediaType;
    /**
     * -1 until onActivityCreated runs; after that an even number from 4 to 10, shared across
     * instances.
     */
    public static int randomEven = -1;

    /**
     * The type is stored under "param1", the key onCreateView reads into mediaType.
     */
    public static Fragment newInstance(String tabMediaType) {
        Fragment fragment = new StatusMediaFragment();
        Log.e("kkk...", "........newInstant.....q1........" + tabMediaType);
        Bundle args = new Bundle();
        args.putString("param1", tabMediaType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds matching files to whatsApparray without clearing it first, so callers clear it
     * beforehand, as onResume does.
     */
    public final void loadMediaFiles(String name) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        fileName.append(whatsAppDirectory);
        Log.e("kkk..", "...................sb.toString()................." + fileName.toString());
        File dir = new File(fileName.toString());
        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // added.
        File[] files = dir.listFiles();
        Log.e("kkk..", "...................listFiles................." + files);
        if (files != null) {
            // Lists of two or more are sorted, newest first because o2 is compared to o1.
            if (files.length > 1) {
                // Newest files first
                Arrays.sort(files, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return Long.valueOf(((File) o2).lastModified()).compareTo(((File) o1).lastModified());
                    }
                });
            }
            for (File fs : files) {
                // "Video" keeps .gif and .mp4 names and skips files already in the list; any other
                // name uses the image extensions. Matching uses endsWith and is case-sensitive, so
                // a name ending in .MP4 is not picked up.
                if (name.equals("Video")) {
                    if (fs.getName().endsWith(".gif") || fs.getName().endsWith(".mp4")) {
                        if (!whatsApparray.contains(fs)) {
                            whatsApparray.add(fs);
                            Log.e("kkk..", "...................whatsApparray................." + whatsApparray);
                        }
                    }
                } else if (fs.getName().endsWith(".jpg") || fs.getName().endsWith(".png") || fs.getName().endsWith(".mpeg") ||
                        fs.getName().endsWith(".jpeg") && !whatsApparray.contains(fs)) {
                    whatsApparray.add(fs);
                    Log.e("kkk..", "...................whatsApparray...1.............." + whatsApparray);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Random rand;
        rand = new Random();
        // nextInt(8) gives 0 to 7, so n is 3 to 10; odd values are raised by one, e.g. 7 becomes 8
        // and 10 stays 10, which leaves 4, 6, 8 or 10.
        int n = rand.nextInt(8) + 3;
        randomEven = n;
        int oddBit = n & 1;
        if (oddBit != 0) {
            randomEven = randomEven + 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wa_video_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.datanotfound);

        if (getArguments() != null) {
            // Stays null when no arguments were set, and onResume calls equals on it, so the
            // fragment must be created through newInstance.
            mediaType = getArguments().getString("param1");
            Log.e("kkk....", ".......name......" + mediaType);
        }
        Log.e("kkk....", ".......name..11...." + mediaType);

        return view;
    }

    @Override
    public void onResume() {
        // A new two-column layout manager is set on every resume, so each refresh starts from a
        // fresh layout.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        if (mediaType.equals("Video")) {
            Log.e("kkk....", ".......loadWPVideoFragment......" + mediaType);
            androidx.fragment.app.FragmentActivity activity = getActivity();
            // Both lists are cleared before the scan so that running it again does not duplicate
            // entries.
            whatsApparray.clear();
            dow_video_list.clear();
            Log.e("kkk....", "......dow_video_list..." + dow_video_list.size());
            loadMediaFiles("Video");
            Log.e("kkk....", ".......getWhatsappStatus......");
            if (whatsApparray != null && whatsApparray.size() > 0) {
                for (File fs : whatsApparray) {
                    All_data videoGetSet = new All_data();
                    videoGetSet.setTitle(fs.getName());
                    videoGetSet.setVideo(fs.getAbsolutePath());
                    dow_video_list.add(videoGetSet);
                    Log.e("kkk....", ".......dow_video_list......" + dow_video_list);
                }
            }

            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // A new adapter is built each time; change animations were turned off just above, so
            // rebuilding the list does not cross-fade items.
            mediaAdapter = new CategoryAdapter(activity, dow_video_list);
            recyclerView.setAdapter(mediaAdapter);
        } else if (mediaType.equals("Image")) {
            Log.e("kkk....", ".......loadWPImageFragment......" + mediaType);
            androidx.fragment.app.FragmentActivity activity = getActivity();
            whatsApparray.clear();
            dow_video_list.clear();
            loadMediaFiles("Image");

            if (whatsApparray != null && whatsApparray.size() > 0) {
                for (File fs : whatsApparray) {
                    All_data videoGetSet = new All_data();
                    videoGetSet.setVideo(fs.getAbsolutePath());
                    videoGetSet.setTitle(fs.getName());
                    dow_video_list.add(videoGetSet);
                }
            }

            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mediaAdapter = new CategoryAdapter(activity, dow_video_list);
            recyclerView.setAdapter(mediaAdapter);
        }


        // Shows the empty view when the list built above has no entries, and hides it otherwise.
        if (dow_video_list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers a refresh; becoming hidden does nothing.
        if (isVisibleToUser) {
            // Detach and re-attach to refresh the content
            androidx.fragment.app.FragmentManager hostFragmentManager = getFragmentManager();
            if (hostFragmentManager == null) {
                throw null;
            }
            // Detaching and attaching in one transaction destroys and rebuilds the view, so
            // onCreateView and onResume run again and scan the folder again.
            FragmentTransaction ft = hostFragmentManager.beginTransaction();
            ft.detach(StatusMediaFragment.this);
            ft.attach(StatusMediaFragment.this);
            ft.commit();

            Log.i("IsRefresh", "Yes");
        }
    }

}
