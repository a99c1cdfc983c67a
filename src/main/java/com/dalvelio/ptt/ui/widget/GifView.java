/*
 * Decodes bytes into an android.graphics.Movie and sizes the view to the movie's frame. While
 * playing, it redraws itself continuously, picking each frame from the time elapsed since start.
 * After stop, the next draw shows the first frame.
 */
package com.dalvelio.ptt.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays GIF bytes. Bytes that do not decode leave the view empty.
 */
public class GifView extends View {

    private Movie movie;
    private long startTime;
    private boolean playing;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws through a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBytes(byte[] bytes) {
        movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        requestLayout();
        invalidate();
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        playing = true;
        invalidate();
    }

    public void stop() {
        playing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize fits the movie's natural size into the parent's constraints.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        // With a duration of 1000 ms, 2500 ms after start this gives frame time 500; a zero
        // duration always draws time 0.
        movie.setTime(playing && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        movie.draw(canvas, 0, 0);
        // Invalidating from onDraw schedules the next frame; the loop ends once stop clears
        // playing.
        if (playing) {
            invalidate();
        }
    }
}
