/*
 * Plays an animated GIF from a raw resource, looping and stretched to the view. setMovieResource
 * decodes the resource into a Movie and records the start time. onDraw picks the frame from the
 * time elapsed modulo the clip length, scales the canvas to the view size, draws, and then
 * invalidates itself so that drawing repeats.
 */
package com.aa1998.network1998.ips_marketing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays the animated GIF given by setMovieResource, looping, scaled to the view's size.
 */
public class GifMovieView extends View {

    int movieResourceId;
    private Movie movie;
    private long movieStart;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resourceId) {
        movieResourceId = resourceId;
        // The stream is decoded at once; a resource that does not decode leaves movie null, and
        // onDraw then draws nothing.
        movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        // Resetting the start makes each new resource play from its first frame.
        movieStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or height would divide by zero in the scale below. Returning here also
        // skips invalidate, so no redraw loop runs.
        if (movie == null || movie.width() == 0 || movie.height() == 0) return;
        // A duration of 0, as for a single-frame image, falls back to 1000 ms so the modulo below
        // never divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Example: 2500 ms after the start with a 1000 ms clip, 2500 % 1000 gives frame time 500.
        movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % duration));
        canvas.save();
        // Width and height are scaled separately, so the aspect ratio follows the view: a 100x50
        // GIF in a 300x300 view is scaled by 3 and 6.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requests the next frame at once, so animation continues while the view is drawn.
        invalidate();
    }
}
