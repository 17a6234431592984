/*
 * Displays one entry of the shared All_data list as a page and sets up its download, share and
 * delete buttons according to MainActivity.viewMode. In mode 1 the item's getVideo() path is the
 * target and can be deleted through a confirmation dialog handled by DeleteClickListener and
 * CancelClickListener. In mode 2 the target is a file named by the item's title in an app folder
 * under the public Downloads directory. Download and share both go through the static
 * downloadImage, which copies with copyFile, broadcasts a media scan and calls shareFile when the
 * share button set shareAfterDownload. images must hold an entry at the page's position before
 * onCreateView runs.
 */
package app.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.drasavik.videosaver.freedownloaderapp.activities.ImageDisplayActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.drasavik.videosaver.freedownloaderapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows one image from a shared list with download, share and delete actions. images and
 * activity are static, so every instance reads whatever newInstance or the constructor set last.
 * position is each page's own, kept in its arguments.
 */
public class ImageDisplayFragment extends Fragment {

    public ImageView imageView;
    public RelativeLayout shareButton, downloadButton, deleteButton;
    /**
     * Index into images. It is read from the arguments in onCreateView and used later by all three
     * click handlers.
     */
    public int position;
    public static ArrayList<All_data> images;
    public static Activity activity;
    /**
     * Target that the buttons test with exists(). In view mode 1 it is the item's own path, and in
     * mode 2 it is the title inside the download folder. In any other mode it stays null.
     */
    public File file;
    /**
     * Set by the share button. downloadImage reads it after a successful copy to decide whether to
     * share, and resets it to false.
     */
    public boolean shareAfterDownload = false;


    /**
     * The system re-creates a page through this one; it keeps its arguments and the static list.
     */
    public ImageDisplayFragment() {
    }

    /**
     * Besides creating the page, this overwrites the static images and activity used by every
     * instance. array_img must be non-null because its size is logged first.
     */
    public ImageDisplayFragment(ImageDisplayActivity displayActivity, ArrayList<All_data> array_img) {
        Log.e("kkk....", "........ImageShowFragment......." + array_img.size());
        images = array_img;
        activity = displayActivity;
    }

    /**
     * Passes the static activity back to the constructor, so an earlier constructor call must have
     * set it, or it stays null. The index goes in the arguments, so each page keeps its own.
     */
    public static ImageDisplayFragment newInstance(int i, ArrayList<All_data> array_img) {
        Log.e("kkk....", "........newInstance......." + array_img.size());

        // The cast passes the static activity through, so that value must be an
        // ImageDisplayActivity or null, or a ClassCastException is thrown.
        ImageDisplayFragment fragment = new ImageDisplayFragment((ImageDisplayActivity) activity, array_img);
        Bundle args = new Bundle();
        args.putInt("position", i);
        fragment.setArguments(args);
        Log.e("kkk....", "........i......." + "qqq........" + i);

        images = array_img;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.drasavik.videosaver.freedownloaderapp.R.layout.image_diaplay_item, container, false);
        // A page needs arguments holding position, as newInstance sets. A page built only with a
        // constructor has no arguments, so this call fails.
        position = getArguments().getInt("position");
        Log.e("kkk....", "........onCreateView.................");

        imageView = view.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.imageview);

        downloadButton = view.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.btn_download);
        shareButton = view.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.btn_share);
        deleteButton = view.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.btn_delete);

        Log.e("kkk....", "........array_img.get(position).video.........qqq........" + images.size());
        // Glide loads the item's getVideo() string into the view asynchronously, with the request
        // bound to the static activity's lifecycle.
        Glide.with(activity).load(images.get(position).getVideo()).into(imageView);

        Log.e("kkk....", "........i....dd..." + "qqq........" + position);
        Log.e("kkk....", "........array_img.get(position).video.........str........" + images.get(position).getVideo());

        String path = Environment.getExternalStorageDirectory().toString();
        // The app-name subfolder of the public Downloads directory is created here if it is
        // missing. mkdirs can still fail, which is why the click handlers check the folder again.
        File f = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getResources().getString(R.string.app_name));

        final File folder = f;
        if (!f.exists()) {

            f.mkdirs();
        }

        Log.e("kkk..,", "............file.getPath()............" + f.getPath());
        // In mode 1 the item's getVideo() value is treated as a local path and becomes the target,
        // so delete is shown and download hidden.
        if (MainActivity.viewMode == 1) {

            file = new File(images.get(position).getVideo());
            deleteButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);

        } else if (MainActivity.viewMode == 2) {

            // Mode 2 targets the title inside the download folder, so an item copied there earlier
            // is found by exists().
            file = new File(folder.getPath(), images.get(position).getTitle());

            if (file.exists()) {
                deleteButton.setVisibility(View.GONE);

            }else{
                deleteButton.setVisibility(View.GONE);
            }

        }


        // A file that already exists is not copied again. If the folder is missing, this click
        // creates it and then copies.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (file.exists()) {
                    Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();

                } else if (folder.exists() || folder.mkdirs()) {
                    downloadImage(ImageDisplayFragment.this, position);

                } else {
                    // Reached only when exists() and mkdirs() both failed. It tries mkdirs once
                    // more and copies nothing on this click.
                    folder.mkdirs();
                }


            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first so that, when the target must be copied, downloadImage
                // shares the result once the copy is done and then clears the flag.
                shareAfterDownload = true;
                Log.e("kkk...", "...........download_file..........." + file);
                if (file.exists()) {
                    // An existing target is shared by the item's getVideo() path directly, without
                    // copying.
                    shareFile(images.get(position).getVideo());

                } else if (folder.exists() || folder.mkdirs()) {
                    downloadImage(ImageDisplayFragment.this, position);

                } else {
                    folder.mkdirs();
                }

            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an existing target opens the dialog. The dialog deletes the item's
                // getVideo() path, which is the same file as the target in mode 1.
                if (file.exists()) {
                    delete(images.get(position).getVideo());
                }
            }
        });


        return view;
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed by back or outside taps. OK goes to
     * DeleteClickListener, which deletes the file and finishes the activity on success, and Cancel
     * goes to CancelClickListener.
     */
    public void delete(String file) {

        File deletefile = new File(file);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, com.drasavik.videosaver.freedownloaderapp.R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder
                .setMessage("Are you sure you want to delete this media ?")

                .setCancelable(false)
                .setPositiveButton("Ok", new DeleteClickListener(this, deletefile))
                .setNegativeButton("Cancle", new CancelClickListener(this));

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The dialog's buttons exist only after show(), so the accent colour can be applied only
        // from this point on.
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        negativeButton.setTextColor(getResources().getColor(com.drasavik.videosaver.freedownloaderapp.R.color.colorAccent));

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        positiveButton.setTextColor(getResources().getColor(com.drasavik.videosaver.freedownloaderapp.R.color.colorAccent));

        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        alertDialog.getWindow().setBackgroundDrawable(cd);

    }


    /**
     * Copies the item's source file into the target folder under its title, asks the media scanner
     * to index it, then shares it if requested. Only titles ending in .jpg, .jpeg, .mpeg or .png
     * are copied, and the toast tells whether the copy succeeded.
     */
    public static void downloadImage(ImageDisplayFragment fragment, int position) {

        String path = Environment.getExternalStorageDirectory().toString();

        // Rebuilds the same folder as onCreateView, because this static method must not rely on
        // that earlier mkdirs having succeeded.
        final File f = new File(path + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fragment.getResources().getString(R.string.app_name));

        if (!f.exists()) {
            f.mkdirs();
        }


        if (images.get(position).getTitle().endsWith(".jpg") || images.get(position).getTitle().endsWith(".jpeg") || images.get(position).getTitle().endsWith(".mpeg") || images.get(position).getTitle().endsWith(".png")) {
            String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
            timeStamp += ".mpeg";

            try {

                // The copy goes to the title's name in the folder, the same File that mode 2 uses
                // as its target. After success, that page's exists() test returns true.
                fragment.copyFile(new File(images.get(position).getVideo()), new File(f, images.get(position).getTitle()));
                String sourceName = new File(images.get(position).getVideo()).getName();
                String str = f.getPath() + File.separator + sourceName;
                Log.e("kkk...", ".................ilastpath...." + str);

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(str);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);

                // Clearing the flag before sharing stops a later plain download from sharing
                // again.
                if (fragment.shareAfterDownload) {
                    fragment.shareAfterDownload = false;
                    fragment.shareFile(str);
                }
                Toast.makeText(activity, "Download Successfully", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
                // the copy is opened before the source, so a failed one leaves no empty file behind
                new File(f, images.get(position).getTitle()).delete();
                Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Copies src to dst with a single transferTo from offset 0. dst is opened, and so created or
     * truncated, before src. Errors are printed here and passed on to the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        FileChannel srcChannel;
        FileChannel dstChannel;

        try {
            // If opening src fails, the already opened dst channel is closed before the rethrow so
            // its handle is not leaked. The created dst file remains until downloadImage deletes
            // it in its catch.
            dstChannel = new FileOutputStream(dst).getChannel();
            try {
                srcChannel = new FileInputStream(src).getChannel();
            } catch (Throwable th) {
                if (dstChannel != null) {
                    dstChannel.close();
                }
                throw th;
            }
            try {
                srcChannel.transferTo(0, srcChannel.size(), dstChannel);
            } finally {
                srcChannel.close();
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (dstChannel != null) {
                    dstChannel.close();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            throw th;
        }
    }



    /**
     * Shares one file through a chooser, using a FileProvider content URI with the authority
     * packageName plus .fileprovider. The subject is the app name, and the text is a share message
     * followed by the Play Store listing. The authority must match a provider declared by the app,
     * and f must lie in a path that provider exposes, or getUriForFile throws
     * IllegalArgumentException.
     */
    public void shareFile(String f) {

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(com.drasavik.videosaver.freedownloaderapp.R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Log.e("kkk....", "........share........." + "str........" + f);

        Uri shareUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(f));
        intent.putExtra("android.intent.extra.STREAM", shareUri);
        startActivity(Intent.createChooser(intent, "Share Using"));
        Log.e("kkk....", ".........share......." + "str........" + f);
    }
}
