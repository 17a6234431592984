/*
 * Animates a view's layout width by straight-line interpolation from its width at construction to
 * a target width, requesting a new layout on each frame.
 */
package ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
    public View targetView;
    public int targetWidth;
    public int startWidth;

    public WidthAnimation(View view, int i) {
        this.targetView = view;
        this.targetWidth = i;
        // The start width is read once, here; a view that has not been laid out yet reports 0.
        this.startWidth = view.getWidth();
    }

    public void applyTransformation(float f, Transformation transformation) {
        int i = this.startWidth;
        // With a start of 100, a target of 300 and f 0.5, the width becomes 100 + 200 × 0.5 = 200.
        this.targetView.getLayoutParams().width = i + ((int) (((float) (this.targetWidth - i)) * f));
        this.targetView.requestLayout();
    }

    public void initialize(int i, int i2, int i3, int i4) {
        super.initialize(i, i2, i3, i4);
    }

    public boolean willChangeBounds() {
        return true;
    }
}
