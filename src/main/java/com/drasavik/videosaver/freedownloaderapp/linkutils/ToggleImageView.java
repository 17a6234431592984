/*
 * Image view that behaves as a checkable toggle. Its checked flag is merged into the drawable
 * state as state_checked, so a state-list drawable can switch images. A click flips the flag, then
 * runs the normal click handling. setChecked redraws only on a real change. Only the XML-inflation
 * constructor exists.
 */
package com.drasavik.videosaver.freedownloaderapp.linkutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ToggleImageView extends AppCompatImageView implements Checkable {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public boolean checked;

    public ToggleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into the
        // free space after the parent's states.
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            ImageView.mergeDrawableStates(onCreateDrawableState, CHECKED_STATE_SET);
        }
        return onCreateDrawableState;
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick, so an OnClickListener already sees the new state.
        toggle();
        boolean performClick = super.performClick();
        // super.performClick returns false when no listener handled the click, and only then is
        // the click sound played here.
        if (!performClick) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return performClick;
    }

    @Override
    public void setChecked(boolean checked) {
        // Same value means no call to refreshDrawableState, so repeated sets cost nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }
}
