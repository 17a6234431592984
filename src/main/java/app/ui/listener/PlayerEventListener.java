package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

import o.d.b.b.x0;

public class PlayerEventListener implements o.d.b.b.q0.a {
    public final StatusVideoPlayerActivity activity;

    public PlayerEventListener(StatusVideoPlayerActivity act) {
        this.activity = act;
    }


    @Override
    public void r(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1:
                Log.e("kkk...", ".............STATE_IDLE.................");
                break;

            case 2:
                Log.e("kkk...", ".................STATE_BUFFERING................");
                activity.itemLoadingIndicator.setVisibility(View.VISIBLE);
                break;

            case 3:
                activity.itemLoadingIndicator.setVisibility(View.INVISIBLE);
                Log.e("kkk...", ".............STATE_READY.................");
                break;

            case 4:
                Log.e("kkk...", ".............STATE_ENDED.................");
                StatusVideoPlayerActivity.playButtonLayout.setVisibility(View.VISIBLE);
                int next_position=activity.lastScrollPosition+1;
                int list=activity.adapter.getItemCount()-1;
                Log.e("kkkk....",".............list........."+list);
                Log.e("kkkk....",".............final_current_position........."+activity.lastScrollPosition);
                if(list!= activity.lastScrollPosition){
                    activity.recyclerView.smoothScrollToPosition(next_position);
                }
                else{
                    activity.finish();
                }
                break;
        }
    }
    @Override
    public void C(boolean isLoading) {
        o.d.b.b.p0.a(this, isLoading);
    }

    @Override
    public void a() {
        o.d.b.b.p0.i(this);
    }

    @Override
    public void s(int positionDiscontinuityReason) {
        o.d.b.b.p0.h(this, positionDiscontinuityReason);
    }

    @Override
    public void y(o.d.b.b.i1.z trackGroups, o.d.b.b.k1.h trackSelections) {
        o.d.b.b.p0.l(this, trackGroups, trackSelections);
    }

    @Override
    public void l(x0 timeline, int reason) {
        o.d.b.b.p0.k(this, timeline, reason);
    }

    @Override
    public void g(int playbackState) {
        o.d.b.b.p0.g(this, playbackState);
    }

    @Override
    public void B(o.d.b.b.n0 error) {
        o.d.b.b.p0.c(this, error);
    }

    @Override
    public void k(o.d.b.b.a0 playbackParameters) {

    }

    @Override
    public void f(boolean shuffleModeEnabled) {
        o.d.b.b.p0.b(this, shuffleModeEnabled);
    }

    @Override
    public void o(boolean isPlaying) {
        o.d.b.b.p0.j(this, isPlaying);
    }

    @Override
    public void e(int repeatMode) {
        o.d.b.b.p0.d(this, repeatMode);
    }
}
