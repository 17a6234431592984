// Stands in for de.mrapp.android.tabswitcher.RevealAnimation (ChromeLikeTabSwitcher): adds a tab, selects it and hides the switcher.
package de.mrapp.android.tabswitcher;

public class RevealAnimation extends Animation {

    private final float x;
    private final float y;

    private RevealAnimation(float x, float y) {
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

        public RevealAnimation create() {
            return new RevealAnimation(x, y);
        }
    }
}
