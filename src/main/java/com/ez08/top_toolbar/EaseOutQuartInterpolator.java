/*
 * Maps progress f in 0..1 to 1 + (f - 1)^5; for example, 0.5 gives 0.96875.
 */
package com.ez08.top_toolbar;

import android.view.animation.Interpolator;

/**
 * 切换缓动
 */
final class EaseOutQuartInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float f) {
        return (f = f - 1.0F) * (f * (f * f * f)) + 1.0F;
    }

}
