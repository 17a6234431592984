package app.ui.listener;

import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.util.List;

import o.d.e.d0.a;

public class AllDataListType extends a<List<All_data>> {
    public final VideoPlayActivity activity;

    public AllDataListType(VideoPlayActivity act) {
        this.activity = act;
    }

}
