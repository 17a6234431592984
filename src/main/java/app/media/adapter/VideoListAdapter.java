/*
 * Binds media items found for download into the multiple-video layout, each row with a selection
 * toggle, a name, a size line and a thumbnail. The toggle shows whether the item is in
 * selectedItems, and both the toggle and the whole row get listeners that receive this adapter.
 * The size line shows formatted bytes, the unknown-size text or the loading text, and the quality
 * label is appended when one is set.
 */
package app.media.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.linkutils.ToggleImageView;

import java.util.ArrayList;
import java.util.List;

import com.drasavik.videosaver.freedownloaderapp.globalClass.Utils;

import app.media.download.MediaItem;
import app.media.download.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoListAdapter extends BaseQuickAdapter {
    public SelectionListener selectionListener;
    public List<MediaItem> items;
    /**
     * Checked state on bind comes from contains, so it follows MediaItem's equals.
     */
    public List<MediaItem> selectedItems = new ArrayList<>();
    public Context context;

    public VideoListAdapter(final Context context, List<MediaItem> mediaItems) {
        super(R.layout.recycler_item_multiple_video, mediaItems);

        this.context = context;
        this.items = mediaItems;
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        MediaItem item = (MediaItem) obj;
        ToggleImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setChecked(selectedItems.contains(item));
        ivSelect.setOnClickListener(new ItemClickListener(this, ivSelect, item));

        // mContext is the context held by the base adapter
        boolean isWebMedia = Utils.isWebMedia(mContext, item.url);
        String suffix = MimeTypeMap.getFileExtensionFromUrl(item.url);
        // The extension is removed with replace, which drops every occurrence: with suffix "mp4",
        // "clip.mp4" gives "clip" and "a.mp4.mp4" gives "a".
        String filename = Utils.getFileName(item.url);
        if (!TextUtils.isEmpty(suffix))
            filename = filename.replace("." + suffix, "");
        Log.e("kkk...",".........tv_name..............a......"+filename);
        ((TextView) helper.getView(R.id.tv_name)).setText(filename);
        final TextView size = helper.getView(R.id.tv_size);
        // Positive sizes are formatted, 0 shows the unknown-size text, and any negative value
        // shows the loading text.
        if (item.size > 0) {
            size.setText(Utils.formatFileSize(item.size));
        } else {
            size.setText(item.size == 0 ? R.string.unknown_size : R.string.loading);
        }
        if (!TextUtils.isEmpty(item.quality)) {
            size.setText(size.getText() + "   |   " + item.quality);
        }

        int sizeTopMargin = isWebMedia ? 1 : 7;
        Glide.with(context).load(item.url)
                .placeholder(R.drawable.app_logo)
                .error(R.drawable.app_logo).into((ImageView) helper.getView(R.id.iv_thumb));
        LinearLayout.LayoutParams sizeLayoutParams = (LinearLayout.LayoutParams) size.getLayoutParams();
        // Converts dp to pixels with rounding: 7 dp at density 2.0 gives 14.5, which the cast
        // truncates to 14 px. Web media get 1 dp instead of 7.
        sizeLayoutParams.topMargin = (int) (sizeTopMargin * mContext.getResources().getDisplayMetrics().density + 0.5f);
        helper.itemView.setOnClickListener(new ToggleClickListener(this, ivSelect));
    }

    public interface SelectionListener {
    }


}
