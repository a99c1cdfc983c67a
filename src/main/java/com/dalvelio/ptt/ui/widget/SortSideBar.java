/*
 * Draws the 27 labels in equal horizontal bands from top to bottom. A touch maps the finger's y to
 * a band, clamps it into range, and reports a letter only when the band changes. touched holds the
 * last reported index and is reset when the finger lifts, so a new touch reports again even on the
 * same letter. Every event returns true, so the view keeps receiving the whole gesture.
 */
package com.dalvelio.ptt.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z and # index beside a contact list. Touching or sliding over it reports the letter
 * under the finger and shows it in the given text view until the finger lifts. The letters are
 * the first characters PinyinIndexer.indexKey gives.
 */
public class SortSideBar extends View {

    /**
     * Array order is the top-to-bottom order used both for drawing and for touch mapping.
     */
    static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private LetterChangeListener listener;
    private TextView textView;
    /**
     * -1 means no finger is down.
     */
    private int touched = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SortSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height: 540px gives 20px bands.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Subtracting half of ascent plus descent puts the text's visual centre at the band's
            // middle.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return true;
        }
        // With a height of 540 and y = 105, 105 / 540 * 27 = 5.25, which truncates to 5, "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the view gives out-of-range indexes, which stick to "A"
        // or "#".
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        // Sliding within one band reports nothing new.
        if (index != touched) {
            touched = index;
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
