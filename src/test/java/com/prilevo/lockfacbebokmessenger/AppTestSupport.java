package com.prilevo.lockfacbebokmessenger;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

/** Steps that the tests share: drawing on the pattern grid and reading what Glide shows. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Draws the dots, numbered 1 to 9 row by row, in one stroke on the grid. */
    static void draw(View grid, String dots) {
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '1';
            float x = (dot % 3 + 0.5f) * grid.getWidth() / 3;
            float y = (dot / 3 + 0.5f) * grid.getHeight() / 3;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The colour at the centre of the image that Glide puts into the view, once its last load is done. */
    static int shown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && !((Request) view.getTag()).isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable)
                view.getDrawable().getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
