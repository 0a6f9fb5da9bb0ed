// Stand-in for the GifView widget of com.cunoraz:gifview (not served by any registry): a View that
// shows the GIF (or any drawable) named by its "gif" layout attribute and can play and pause it.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {

    private Movie movie;
    private Drawable drawable;
    private boolean playing = true;
    private long movieStart;
    private int pausedTime;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the "gif" attribute is read here; the gifview library's GifView also reads a
        // "paused" attribute and turns on a software layer so that Movie can draw, and this stub
        // does neither.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("gif".equals(attrs.getAttributeName(i))) {
                    setGifResource(attrs.getAttributeResourceValue(i, 0));
                }
            }
        }
    }

    /** Loads the resource as an animated GIF, or as a still drawable when it is not a GIF. */
    private void setGifResource(int resId) {
        movie = null;
        drawable = null;
        if (resId == 0) {
            return;
        }
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception e) {
            movie = null;
        }
        // The fallback to a still drawable for a resource that is not a GIF is this stub's own;
        // the library's GifView keeps only the Movie and draws nothing without one.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            drawable = getContext().getDrawable(resId);
        }
        requestLayout();
        invalidate();
    }

    /** Whether the animation is running. */
    public boolean a() {
        return playing;
    }

    /** Plays the animation from where it was paused. */
    public void b() {
        if (!playing) {
            playing = true;
            movieStart = SystemClock.uptimeMillis() - pausedTime;
            invalidate();
        }
    }

    /** Pauses the animation on the frame shown now. */
    public void c() {
        if (playing) {
            playing = false;
            pausedTime = currentTime();
            invalidate();
        }
    }

    private int currentTime() {
        if (movie == null) {
            return 0;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        return (int) ((now - movieStart) % duration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie != null ? movie.width() : drawable != null ? drawable.getIntrinsicWidth() : 0;
        int h = movie != null ? movie.height() : drawable != null ? drawable.getIntrinsicHeight() : 0;
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            movie.setTime(playing ? currentTime() : pausedTime);
            float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
            canvas.save();
            canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (playing && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
