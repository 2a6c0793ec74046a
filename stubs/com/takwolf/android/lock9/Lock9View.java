/*
 * Stand-in for the pattern grid library, which no registry serves. A 3x3 grid of dots numbered
 * 1 to 9 row by row: a touch going down or moving over a dot not yet taken adds its number, and
 * lifting the finger hands the numbers taken, in order, to the CallBack.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> taken = new ArrayList<>();
    private CallBack callBack;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float centerX(int dot) {
        return (dot % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int dot) {
        return (dot / 3 + 0.5f) * getHeight() / 3;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for (int dot = 0; dot < 9; dot++) {
                    if (!taken.contains(dot)
                            && Math.hypot(event.getX() - centerX(dot), event.getY() - centerY(dot)) < radius()) {
                        taken.add(dot);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int dot : taken) {
                    password.append(dot + 1);
                }
                taken.clear();
                if (callBack != null && password.length() > 0) {
                    callBack.onFinish(password.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                taken.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(21, 101, 192));
        for (int i = 1; i < taken.size(); i++) {
            canvas.drawLine(centerX(taken.get(i - 1)), centerY(taken.get(i - 1)),
                    centerX(taken.get(i)), centerY(taken.get(i)), paint);
        }
        for (int dot = 0; dot < 9; dot++) {
            paint.setColor(taken.contains(dot) ? Color.rgb(21, 101, 192) : Color.LTGRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), radius() / 2, paint);
        }
    }

    public interface CallBack {
        void onFinish(String password);
    }
}
