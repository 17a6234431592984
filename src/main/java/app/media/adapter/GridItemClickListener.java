/*
 * Maps a tap on a grid cell to an action, chosen by the string at that position in the adapter's
 * URL array. Two reserved entries open their own activities through the host fragment's activity,
 * the entry "More App" does nothing, and any other string goes to the adapter's ValueCallback as a
 * URL.
 */
package app.media.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoStatusActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.WhatsAppVideoActivity;

import app.ui.listener.BrowserTabDecorator;

public class GridItemClickListener implements View.OnClickListener {

    /**
     * Set at bind time and used directly as the index into allUrls.
     */
    public final int position;
    public final GridAdapter adapter;

    // Handles a click on a grid item
    public GridItemClickListener(GridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Positions past the resource array are ignored, since the item count comes from
        // iconList rather than allUrls.
        if (position < adapter.allUrls.length) {
            Log.e("kk...", "............url.........." + adapter.listener);
            Log.e("kk...", "............GridLayoutAdapter.this.allUrls[i].........." + adapter.allUrls[position]);
            // Matching is exact and case-sensitive, so the resource strings must equal these
            // literals.
            if (adapter.allUrls[position].equals("whatsapp")) {
                Intent newActivity = new Intent(BrowserTabDecorator.hostFragment.getActivity(), WhatsAppVideoActivity.class);
                BrowserTabDecorator.hostFragment.getActivity().startActivity(newActivity);
            } else if (adapter.allUrls[position].equals("Video Status")) {
                Intent newActivity = new Intent(BrowserTabDecorator.hostFragment.getActivity(), VideoStatusActivity.class);
                BrowserTabDecorator.hostFragment.getActivity().startActivity(newActivity);
            } else if (!adapter.allUrls[position].equals("More App")) {
                adapter.listener.onReceiveValue(adapter.allUrls[position]);
            }
        }
    }
}
