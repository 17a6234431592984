// Stands in for de.mrapp.android.tabswitcher.PeekAnimation (ChromeLikeTabSwitcher): adds a tab without selecting it.
package de.mrapp.android.tabswitcher;

public class PeekAnimation extends Animation {

    private final float x;
    private final float y;

    private PeekAnimation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public static class Builder {

        private float x;
        private float y;

        public Builder setX(float x) {
            this.x = x;
            return this;
        }

        public Builder setY(float y) {
            this.y = y;
            return this;
        }

        public PeekAnimation create() {
            return new PeekAnimation(x, y);
        }
    }
}
