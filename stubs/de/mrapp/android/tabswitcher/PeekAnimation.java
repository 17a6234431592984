// Stands in for de.mrapp.android.tabswitcher.PeekAnimation (ChromeLikeTabSwitcher): adds a tab without selecting it.
package de.mrapp.android.tabswitcher;

/** The stand-in draws no animation, so the point it would start from is not kept. */
public class PeekAnimation extends Animation {

    public static class Builder {

        public Builder setX(float x) {
            return this;
        }

        public Builder setY(float y) {
            return this;
        }

        public PeekAnimation create() {
            return new PeekAnimation();
        }
    }
}
