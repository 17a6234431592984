/*
 * Gson TypeToken subclass that captures the generic type List<All_data>, so a JSON array can be
 * deserialized into that list type despite erasure.
 */
package app.ui.listener;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class AllDataListType extends TypeToken<List<All_data>> {
    public final VideoPlayActivity activity;

    public AllDataListType(VideoPlayActivity act) {
        this.activity = act;
    }

}
