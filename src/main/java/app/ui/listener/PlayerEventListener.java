/*
 * ExoPlayer listener for the status player that reacts to playback state changes. It shows the
 * loading indicator while buffering and hides it when ready. When a video ends, it shows the play
 * button and either scrolls the list to the next item or finishes the activity after the last
 * item. Every other callback passes straight to the interface's default method, except playback
 * parameter changes, which have an empty body.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

public class PlayerEventListener implements Player.Listener {
    public final StatusVideoPlayerActivity activity;

    public PlayerEventListener(StatusVideoPlayerActivity act) {
        this.activity = act;
    }


    /**
     * Only playbackState is read; playWhenReady does not change what is shown.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                Log.e("kkk...", ".............STATE_IDLE.................");
                break;

            case Player.STATE_BUFFERING:
                Log.e("kkk...", ".................STATE_BUFFERING................");
                activity.avLoadingIndicatorView.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                // INVISIBLE hides the spinner but keeps its layout space, unlike GONE.
                activity.avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                Log.e("kkk...", ".............STATE_READY.................");
                break;

            case Player.STATE_ENDED:
                Log.e("kkk...", ".............STATE_ENDED.................");
                // The play button overlay is shown on every end of playback, including just before
                // the activity finishes.
                StatusVideoPlayerActivity.playButtonLayout.setVisibility(View.VISIBLE);
                // Compares lastScrollPosition with the last adapter index. With 5 items, list is
                // 4, so a position of 2 scrolls to item 3, while a position of 4 finishes the
                // activity.
                int nextPosition=activity.lastScrollPosition+1;
                int list=activity.adapter.getItemCount()-1;
                Log.e("kkkk....",".............list........."+list);
                Log.e("kkkk....",".............final_current_position........."+activity.lastScrollPosition);
                if(list!= activity.lastScrollPosition){
                    // Only the list is scrolled here; this listener makes no playback call.
                    activity.recyclerView.smoothScrollToPosition(nextPosition);
                }
                else{
                    activity.finish();
                }
                break;
        }
    }
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onPositionDiscontinuity(int positionDiscontinuityReason) {
        Player.Listener.super.onPositionDiscontinuity(positionDiscontinuityReason);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackState) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }
}
