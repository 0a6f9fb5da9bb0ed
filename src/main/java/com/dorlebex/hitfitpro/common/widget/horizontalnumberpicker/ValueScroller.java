/*
 * Animates a 2-D integer position over time in one of two modes. startScroll sets mode 0, which
 * moves linearly toward a target through an interpolator or the built-in viscous-fluid curve;
 * fling sets mode 1, which derives duration and distance from the launch velocity, clamps the
 * target to bounds and follows a tabulated spline. Both modes share the start, final, start-time,
 * duration and finished fields. The caller starts a motion, then calls update on each frame and
 * reads getCurrX and getCurrY until update returns false.
 */
package com.dorlebex.hitfitpro.common.widget.horizontalnumberpicker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ValueScroller {
    private static float viscousFactor = 8;
    private static float flingMagnitude = 800;
    private static float startTangent = 0.4f;
    private static float endTangent = 1 - startTangent;
    /**
     * Evaluates to about 2.73; fling uses it as the exponent base for both duration and distance.
     */
    private static float decelRatio = (float) (Math.log(0.75) / Math.log(0.9));

    /**
     * Holds 101 samples of curve progress at time fractions 0.00 to 1.00; fling mode reads it by
     * linear interpolation between neighboring samples.
     */
    private static final float[] splineCurve;

    private static float splineNormalizer = 1;

    static {
        splineCurve = new float[101];

        // Tabulate the spline by bisection; the lower bound carries over to the next sample
        float min = 0;
        for (int i = 0; i <= 100; i++) {
            float t = (float) i / 100;
            float max = 1;

            while (true) {
                float val = (max - min) / 2 + min;
                float diff = 1 - val;
                float coef = 3 * val * diff;
                float cube = val * val * val;
                // Bisection searches for the curve parameter whose time coordinate matches t, then
                // stores the matching progress value coef + cube.
                float position = (diff * startTangent + endTangent * val) * coef + cube;

                if (Math.abs(position - t) < 0.00001) {
                    splineCurve[i] = coef + cube;
                    break;
                } else if (position > t) {
                    max = val;
                } else {
                    min = val;
                }
            }
        }

        // The final sample is pinned to exactly 1 so a fling ends on its computed target.
        splineCurve[100] = 1;
        // splineNormalizer is still 1 here, so viscousFluid(1) returns the raw end value (about
        // 0.99942); after this line viscousFluid(1) yields 1. This works only because the field
        // initializer above runs before this static block.
        splineNormalizer = 1 / viscousFluid(1);
    }

    /**
     * Maps a time fraction in 0..1 to eased progress by scaling x by viscousFactor, growing slowly
     * below a scaled value of 1 and approaching the end exponentially above it.
     */
    static float viscousFluid(float x) {
        float val = x * viscousFactor;
        // 0.36787945 = 1/e, 0.63212055 = 1 - 1/e
        float y = val < 1 ? val - (1 - (float) Math.exp(-val)) :
                (1 - (float) Math.exp(1 - val)) * 0.63212055f + 0.36787945f;
        return y * splineNormalizer;
    }

    private final float dpi;
    private Interpolator interpolator;
    private boolean finished = true;

    private float currentVelocity;
    private boolean flywheelEnabled;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private long startTime;

    private float deceleration;

    private int currX;
    private int currY;
    private int minX, maxX;
    private int minY, maxY;
    private int duration;
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;

    private int mode;

    public ValueScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public ValueScroller(Context context, Interpolator interpolator,
                         boolean flywheel) {
        this.interpolator = interpolator;
        // Converts display density into pixels per inch, with 160 as the base density, so
        // deceleration scales with screen density.
        dpi = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        flywheelEnabled = flywheel;
    }

    /**
     * Deceleration in pixels per second squared, formed from screen density, gravitational
     * acceleration and the platform scroll friction.
     */
    private float computeDeceleration(float friction) {
        return dpi *  // pixels per inch
                386.0878f *  // g (inch/s^2)
                friction;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Forcing this to true makes update return false at once; currX and currY keep their last
     * values rather than snapping to the target.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrX() {
        return currX;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Velocity falls linearly from the launch speed by half the deceleration times elapsed
     * seconds, with timePassed in milliseconds; fling reads it to carry momentum into a new fling.
     */
    public float getCurrVelocity() {
        return currentVelocity - deceleration * timePassed() / 2000.0f;
    }


    public final int getStartX() {
        return startX;
    }

    public final int getStartY() {
        return startY;
    }

    public final int getFinalX() {
        return finalX;
    }

    public final int getFinalY() {
        return finalY;
    }

    /**
     * Returns false only if the motion had already finished before the call; the call that
     * completes the motion still returns true, so callers get one final frame at the end position.
     */
    public boolean update() {
        if (finished) {
            return false;
        }
        long systemClock = AnimationUtils.currentAnimationTimeMillis();
        int timePassed = (int) (systemClock - startTime);
        if (timePassed < duration) {
            switch (mode) {
                case 0:
                    // Elapsed fraction of the duration, then eased; with no interpolator the
                    // viscous curve is used.
                    float sc = timePassed * durationReciprocal;

                    sc = interpolator == null ?
                            viscousFluid(sc) :
                            interpolator.getInterpolation(sc);

                    currX = startX + Math.round(deltaX * sc);
                    currY = startY + Math.round(sc * deltaY);
                    break;
                case 1:
                    float timePassedFloat = (float) timePassed
                            / duration;
                    // Because timePassed is below duration, the fraction stays under 1 and index
                    // is at most 99, so nextIndex never exceeds 100. For example, fraction 0.255
                    // gives index 25 and a distance halfway between splineCurve[25] and
                    // splineCurve[26].
                    int index = (int) (100 * timePassedFloat);
                    float indexPosition = index / 100.0f;
                    int nextIndex = index + 1;
                    float lowSplineCurve = splineCurve[index];
                    float distance = lowSplineCurve + (timePassedFloat - indexPosition)
                            / (nextIndex / 100.0f - indexPosition)
                            * (splineCurve[nextIndex] - lowSplineCurve);
                    currX = startX + Math.round((finalX - startX) * distance);
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distance * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // A fling can end early when clamping has already brought both axes to the
                    // target.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;
            }
        } else {
            // Past the duration, the position snaps to the target; a zero or negative duration
            // therefore finishes on the first update.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * The target is start plus delta; durationReciprocal turns elapsed milliseconds into a 0..1
     * fraction in update.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        // While an earlier fling is still running, its current speed along its old direction is
        // added to the new velocity, but only when both axis signs agree, so a fling in the same
        // direction accelerates.
        if (flywheelEnabled && !finished) {

            float currentVelocity = getCurrVelocity();

            float dx = (finalX - this.startX);
            float dy = (finalY - this.startY);
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

            float ax = dx / hyp;
            float ay = dy / hyp;

            float bx = ax * currentVelocity;
            float by = ay * currentVelocity;

            if (Math.signum(velocityX) == Math.signum(bx)
                    && Math.signum(velocityY) == Math.signum(by)) {

                velocityX += bx;
                velocityY += by;
            }
        }
        mode = 1;
        finished = false;
        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY
                * velocityY);
        currentVelocity = velocity;
        // With velocity 2000, 0.4 * 2000 / 800 = 1, so l = 0, the duration is 1000 ms and the
        // distance is 800 px. With zero velocity, l is negative infinity and both duration and
        // distance come out as 0.
        final double l = Math.log(startTangent * velocity / flingMagnitude);
        duration = (int) (1000.0 * Math.exp(l / (decelRatio - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // A zero velocity would divide by zero, so the direction defaults to 1; it has no effect
        // because the distance is then 0.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;
        int totalDistance = (int) (flingMagnitude *
                Math.exp(decelRatio / (decelRatio - 1.0) * l));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The raw target is clamped into the bounds on each axis, and update clamps each frame's
        // position to the same bounds.
        this.finalX = this.startX + Math.round(totalDistance * coeffX);

        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = this.startY + Math.round(totalDistance * coeffY);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    /**
     * Milliseconds since the last startScroll or fling, measured on the animation clock.
     */
    public int timePassed() {

        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
