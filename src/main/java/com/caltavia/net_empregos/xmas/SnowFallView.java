/*
 * Draws falling snowflakes over the view's area. On each size change it builds one animated flake
 * per 60 pixels of the larger side, each with a random start column, size, colour, drift, speed
 * and start delay. onDraw paints each flake translated to its stored start position and calls
 * invalidate, so drawing repeats every frame while the view is shown. The flake list and position
 * array are rebuilt together in onSizeChanged to hold flakeCount entries each.
 */
package com.caltavia.net_empregos.xmas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.caltavia.net_empregos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.xmas.FlakeDrawable;

public class SnowFallView extends View {
    private final static Random random = new Random();
    private final List<Drawable> flakeDrawables = new ArrayList<Drawable>();
    /**
     * Replaced in onSizeChanged by a count derived from the view size.
     */
    private int flakeCount = 10;
    private int[][] flakePositions;
    private final Context context;

    public SnowFallView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.context = context;
    }

    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < flakeCount; i++) {
            Drawable d = flakeDrawables.get(i);
            canvas.save();
            int[] position = flakePositions[i];
            canvas.translate(position[0], position[1]);
            d.draw(canvas);
            canvas.restore();
        }
        // Requests another frame at once, which keeps the animation running without a separate
        // timer.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int maxdim = Math.max(w, h);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        // Integer division: a 1080 by 1920 view gives 1920 / 60 = 32 flakes.
        flakeCount = maxdim / 60;
        flakePositions = new int[flakeCount][];

        flakeDrawables.clear();

        for (int i = 0; i < flakeCount; i++) {
            // For h = 1920 the horizontal end offset is 192 minus 0..383, a drift between -191 and
            // 192 pixels; vertical travel is the full height plus 30. Random.nextInt needs a
            // positive bound, so h must be at least 5 here.
            TranslateAnimation tanim = new TranslateAnimation(
                    0.0f,
                    (h / 10) - random.nextInt(h / 5),
                    0.0f, h + 30);
            // With h = 1920 one fall lasts 19200 to 28799 milliseconds.
            tanim.setDuration((h * 10) + random.nextInt(h * 5));
            tanim.setRepeatCount(Animation.INFINITE);
            tanim.initialize(10, 10, 10, 10);
            tanim.setInterpolator(linearInterpolator);

            // start position
            int x = random.nextInt(w - 30);
            // x runs from 0 to w - 31, which needs w above 30; y starts at -60 so flakes begin
            // above the top edge.
            flakePositions[i] = new int[]{x, -60};

            // For h = 1920, 37 * 1920 / 2000 = 35, and the random addition gives sizes of 35 to 66
            // pixels.
            int size = (37 * h) / 2000; // flake size scales with screen height
            size += random.nextInt(32);

            // load drawable
            Drawable d = random.nextBoolean()?
                    context.getResources().getDrawable(R.drawable.snowflake) :
                    context.getResources().getDrawable(R.drawable.snowflake_gray);

            d.setBounds(0, 0, size, size);

            flakeDrawables.add(new FlakeDrawable(d, tanim));

            // start offset
            tanim.setStartOffset(random.nextInt(h * 20));
            // Start offsets of up to h * 20 milliseconds, for example up to 38399 for h = 1920,
            // stagger the flakes so they do not all fall together.
            tanim.startNow();
        }
    }

}
