// Stands in for de.mrapp.android.tabswitcher.RevealAnimation (ChromeLikeTabSwitcher): adds a tab, selects it and hides the switcher.
package de.mrapp.android.tabswitcher;

/** The stand-in draws no animation, so the point it would start from is not kept. */
public class RevealAnimation extends Animation {

    public static class Builder {

        public Builder setX(float x) {
            return this;
        }

        public Builder setY(float y) {
            return this;
        }

        public RevealAnimation create() {
            return new RevealAnimation();
        }
    }
}
