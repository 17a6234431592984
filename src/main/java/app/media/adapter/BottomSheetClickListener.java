/*
 * Builds the action sheet that a MediaAdapter row's details button opens, with play or view,
 * share, details and delete for the item at the captured position. onClick inflates the sheet and
 * stores its views in the adapter's public dialog fields. It fills those views from the adapter's
 * videos list, then gives each action its own listener. The adapter's mediaType picks the labels
 * and icon, and the play action passes that same mediaType to the adapter's ItemClickListener.
 * Delete removes the file on disk and the list entry, refreshes the adapter and closes the sheet.
 */
package app.media.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import java.io.File;

public class BottomSheetClickListener implements View.OnClickListener {
    /**
     * Index into holder.videos fixed when the row was bound; every action in the sheet reads its
     * item through this index.
     */
    public final int position;
    /**
     * The adapter supplies the context, data list, duration formatter and click listener, and it
     * receives the sheet's views in its dialog fields.
     */
    public final MediaAdapter holder;

    public BottomSheetClickListener(MediaAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(holder.context).inflate(R.layout.bottom_sheet_dialog, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(holder.context);
        dialog.setContentView(view);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        // These views are stored on the adapter, not locally, so the adapter's dialog fields
        // always point at the sheet opened most recently.
        holder.dialogImage = view.findViewById(R.id.image);
        holder.dialogTitle = view.findViewById(R.id.title);
        holder.dialogDuration = view.findViewById(R.id.duration);
        holder.shareLayout = view.findViewById(R.id.layout_share);
        holder.detailsLayout = view.findViewById(R.id.layout_details);
        holder.playLayout = view.findViewById(R.id.layout_play);
        holder.dialogPlayText = view.findViewById(R.id.text_play);
        holder.deleteLayout = view.findViewById(R.id.layout_delete);
        holder.dialogIconView = view.findViewById(R.id.image_view);

        holder.dialogTitle.setText(holder.videos.get(position).getTitle());
        holder.dialogDuration.setText(holder.formatDuration(holder.videos.get(position).getDuration()));
        Glide.with(holder.context).load(holder.videos.get(position).getVideo()).into(holder.dialogImage);
        // mediaType 1 is shown as an image ("View", duration hidden) and 0 as a video ("Play",
        // duration shown); any other value leaves the layout's own defaults.
        if (holder.mediaType == 1) {
            holder.dialogPlayText.setText("View");
            holder.dialogDuration.setVisibility(View.GONE);
            holder.dialogIconView.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.view_icon));
        } else if (holder.mediaType == 0) {
            holder.dialogPlayText.setText("Play");
            holder.dialogDuration.setVisibility(View.VISIBLE);
            holder.dialogIconView.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_play_btm));
        }
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet is dismissed first, then the adapter's listener gets the row, the
                // tapped view and the type; holder.listener must be set before this tap, since it
                // is called without a null check.
                dialog.dismiss();

                holder.listener.onItemClick(position, v, holder.mediaType);
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType(holder.mediaType == 1 ? "image/*" : "video/*");
                i.putExtra(Intent.EXTRA_SUBJECT, holder.context.getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, holder.context.getResources().getString(R.string.sharemsg) + "\n\n" + "https://play.google.com/store/apps/details?id=" + holder.context.getPackageName());
                // FileProvider turns the stored file path into a content URI that the receiving
                // app can read. The authority string must match a provider declared in the
                // manifest, and a file outside that provider's configured paths makes
                // getUriForFile throw IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(holder.context, "com.drasavik.videosaver.freedownloaderapp.fileprovider", new File(String.valueOf(holder.videos.get(position).getVideo())));

                i.putExtra(Intent.EXTRA_STREAM, uri);
                holder.context.startActivity(Intent.createChooser(i, "share"));


            }
        });
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The details entry stays unclickable while its dialog is open, so a second tap
                // cannot stack another dialog. The dialog is not cancelable, so OK is its only
                // exit, and OK always makes the entry clickable again.
                holder.detailsLayout.setClickable(false);
                final Dialog detailsDialog = new Dialog(holder.context);
                detailsDialog.setContentView(R.layout.dialog_details);
                detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                detailsDialog.setCancelable(false);
                if (!detailsDialog.isShowing()) {
                    detailsDialog.show();
                }


                TextView dialogPath = detailsDialog.findViewById(R.id.path);
                TextView dialogLocation = detailsDialog.findViewById(R.id.text_location);
                TextView dialogSize = detailsDialog.findViewById(R.id.text_size);
                TextView dialogDuration = detailsDialog.findViewById(R.id.text_duration);
                TextView tv_ok = detailsDialog.findViewById(R.id.ok);
                LinearLayout layoutDuration = detailsDialog.findViewById(R.id.layout_duration);
                // Images have no duration, so the duration row is hidden for mediaType 1.
                if (holder.mediaType == 1) {
                    layoutDuration.setVisibility(View.GONE);
                }
                dialogPath.setText(holder.videos.get(position).getTitle());
                // The location shown is the app-wide MyApp.folderPath, not a path taken from the
                // item.
                dialogLocation.setText(MyApp.folderPath);
                dialogSize.setText(holder.videos.get(position).getSize());
                dialogDuration.setText(holder.formatDuration(holder.videos.get(position).getDuration()));

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.detailsLayout.setClickable(true);
                        detailsDialog.dismiss();
                    }
                });

            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard as in details: the dialog is not cancelable, and both of its buttons,
                // cancel and delete, make the entry clickable again.
                holder.deleteLayout.setClickable(false);
                final Dialog deleteDialog = new Dialog(holder.context);
                deleteDialog.setContentView(R.layout.dialog_delete);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView cancel = deleteDialog.findViewById(R.id.cancel);
                TextView delete = deleteDialog.findViewById(R.id.delete);
                deleteDialog.setCancelable(false);
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.deleteLayout.setClickable(true);
                        deleteDialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.deleteLayout.setClickable(true);
                        deleteDialog.dismiss();
                        // The file path is read from the list entry, so the file must be deleted
                        // before the entry at position is removed. deleteRecursively also adds the
                        // freed bytes to MediaAdapter.deletedBytes.
                        MediaAdapter.deleteRecursively(new File(holder.videos.get(position).getVideo()));
                        holder.videos.remove(position);
                        holder.notifyItemRemoved(position);
                        holder.notifyDataSetChanged();
                        // The sheet still shows the removed item, so it is closed as well.
                        dialog.dismiss();
                        Toast.makeText(holder.context,"delete successfully",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }


}
