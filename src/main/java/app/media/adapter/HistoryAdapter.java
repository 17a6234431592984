/*
 * Lists history or bookmark rows from an in-memory list and keeps that list and the
 * HistoryDbHelper database in step when the user clears, stars or picks a row. The mode string
 * sets both the row's look and what clearing means. In bookmark mode the star is hidden and
 * clearing resets the row's bookmark flag; in any other mode clearing deletes the row from the
 * history table. Tapping a row returns its URL to the calling activity as the "url" result extra
 * and finishes that activity, so the context must be that Activity.
 */
package app.media.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

import java.util.ArrayList;

import data.history.HistoryDbHelper;

public class HistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * One helper per adapter, created in the constructor and used by every click handler.
     */
    public HistoryDbHelper database;
    /**
     * Compared with "bookmark" ignoring case; any other value gives the history behaviour.
     */
    public String mode;
    /**
     * Shared with the caller, since the list is stored, not copied. Removals and bookmark flag
     * changes made here apply to that same list object.
     */
    public ArrayList<HistoryModel> historyList;

    public HistoryAdapter(Context context, String mode, ArrayList<HistoryModel> list) {
        this.historyList = list;
        this.context = context;
        this.mode = mode;
        this.database = new HistoryDbHelper(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_adapter, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).titleView.setText(this.historyList.get(position).getTitle());
        ((HistoryViewHolder) holder).urlView.setText(this.historyList.get(position).getUrl());
        ((HistoryViewHolder) holder).dateView.setText(this.historyList.get(position).getTimeStamp());
        ((HistoryViewHolder) holder).starButton.setImageResource(this.historyList.get(position).isBookmark() == 1 ? R.drawable.ic_star_fill : R.drawable.ic_star);
        // Each branch sets both the star's visibility and the icon, so nothing carries over from a
        // recycled row.
        if (mode.equalsIgnoreCase("bookmark")) {
            ((HistoryViewHolder) holder).starButton.setVisibility(View.GONE);
            ((HistoryViewHolder) holder).iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark_icon));
        } else {
            ((HistoryViewHolder) holder).starButton.setVisibility(View.VISIBLE);
            ((HistoryViewHolder) holder).iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_history_icon));
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /** The entry the browser's suggestion row shows: the latest history row. */
    public HistoryModel getSelectedHistory() {
        // Reads the database directly, so the returned entry need not be in historyList.
        return database.getLatestHistory();
    }

    /**
     * Click listeners are attached once per inflated row, not on each bind, so each handler finds
     * its row through getAdapterPosition at click time.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView dateView;
        public ImageView starButton;
        public ImageView cancelButton;
        public TextView titleView;
        public TextView urlView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.titleTV);
            this.urlView = itemView.findViewById(R.id.urlTV);
            this.dateView = itemView.findViewById(R.id.dateTV);
            this.iconView = itemView.findViewById(R.id.image_view);
            this.cancelButton = itemView.findViewById(R.id.imgCancel);
            this.starButton = itemView.findViewById(R.id.imgStar);

            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row is being removed, or the data changed and no
                    // layout has run since; the click is dropped.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // j holds the count returned by the database call, and the row is removed from
                    // the list only when that count is exactly 1.
                    long j = 0;
                    if (mode.equalsIgnoreCase("bookmark")) {
                        //Clear bookmark.
                        j = database.updateBookmark(historyList.get(pos).getUrl(), 0);
                        Toast.makeText(context, "Successfully Cleared..", Toast.LENGTH_SHORT).show();
                        Log.e("kkk...", ".................j......if............" + j);
                        Log.e("kkk...", "................list............" + historyList.size());
                        Log.e("kkk...", "................adapterPosition............" + pos);
                        notifyDataSetChanged();
                    } else {
                        int index = historyList.get(pos).getId();
                        SQLiteDatabase db = database.getWritableDatabase();
                        // Deletes by the model's id, which is built into the where clause. delete
                        // returns the number of rows removed, for example 1 for a matching id and
                        // 0 if the row is already gone.
                        j = db.delete("history", "id=" + index, null);
                        // The helper's database connection is closed right after the delete.
                        db.close();
                        Log.e("kkk...", ".................j......else............" + j);
                    }
                    if (j == 1) {
                        Toast.makeText(context, "Successfully Cleared.", Toast.LENGTH_SHORT).show();
                        Log.e("kkk...", ".................adapterPosition.................." + pos);
                        // remove(int) drops the row by index here, because pos is a primitive int.
                        historyList.remove(pos);
                        Log.e("kkk...", ".................list.................." + historyList.toString());
                        notifyDataSetChanged();
                    }
                }
            });
            this.starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    HistoryDbHelper myDB = database;
                    String url = historyList.get(pos).getUrl();
                    int n2 = 0;
                    // newBookmark is the new flag, the opposite of the row's current one.
                    int newBookmark = historyList.get(pos).isBookmark() == 1 ? 0 : 1;
                    // The database update runs inside this log call, so removing the line would
                    // also drop the write.
                    Log.e("kkk...", "..........myDB.bookmarkHistory(url, n2)............" + myDB.updateBookmark(url, newBookmark));
                    Log.e("kkk...", "..........n2............" + newBookmark);
                    // The toast and the in-memory model follow newBookmark whatever the update returned.
                    if (newBookmark == 1) {
                        Toast.makeText(context, "Bookmark Added.", Toast.LENGTH_SHORT).show();
                        HistoryModel historyModel = historyList.get(pos);
                        int modelBookmark = 1;
                        if (historyList.get(pos).isBookmark() == 1) {
                            modelBookmark = 0;
                        }
                        Log.e("kkk...", "............adapterPosition....33........" + pos);
                        // modelBookmark is always 1 here, since this branch runs only when the flag was not
                        // 1.
                        historyModel.setBookmark(modelBookmark);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Bookmark Removed.", Toast.LENGTH_SHORT).show();
                        HistoryModel historyModel = historyList.get(pos);
                        if (historyList.get(pos).isBookmark() != 1) {
                            n2 = 1;
                        }
                        Log.e("kkk...", "............adapterPosition....33........" + pos);
                        // Removing a bookmark always stores 0 in the model.
                        historyModel.setBookmark(0);
                        notifyDataSetChanged();
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Casting context throws ClassCastException if the adapter was built with a
                    // context that is not an Activity.
                    intent.putExtra("url", historyList.get(getAdapterPosition()).getUrl());
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            });
        }
    }
}
