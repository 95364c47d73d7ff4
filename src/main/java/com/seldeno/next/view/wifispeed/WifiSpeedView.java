/*
 * Draws six vertical gradient lines, white at the top and fading into a resource color, and
 * scrolls them upward together. The constructor fixes each line's random length. initView reads
 * the measured size, so it needs a finished measure pass; it places the lines below the bottom
 * edge in two staggered rows. animLine then sets one shared upward offset, and each onDraw draws
 * every line at its position minus that offset. getSpeedViewHeight exposes the view height plus
 * the full line length.
 */
package com.seldeno.next.view.wifispeed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.view.R;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * WIFI速度
 */
public class WifiSpeedView extends View {

    /**
     * This generator is shared by all instances, and SpeedLine uses it through randomInt.
     */
    private static final Random random = new Random();
    private final List<SpeedLine> speedLines = new ArrayList<>();

    private int viewWidth, viewHeight;
    private final int lineLength;

    public WifiSpeedView(Context context) {
        this(context, null);
    }

    public WifiSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = getResources().getColor(R.color.i);
        int lineWidth = DensityUtils.dp2px(context, 2);
        lineLength = DensityUtils.dp2px(context, 120);
        // Each line gets its own length, between half of 120dp and the full 120dp.
        for (int i = 0; i < 6; i++) {
            speedLines.add(new SpeedLine(lineWidth, lineLength, color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
    }

    private void drawLines(Canvas canvas) {
        for (SpeedLine speedLine : speedLines) {
            speedLine.draw(canvas);
        }
    }

    public void initView() {
        int count = speedLines.size();
        LogUtils.iTag("devtag", "initView: " + viewWidth + "--" + viewHeight);


        for (int i = 0; i < count; i++) {
            SpeedLine speedLine = speedLines.get(i);
            switch (i) {
                case 0:
                    speedLine.setPosition(viewWidth / 7 + random.nextInt(15), viewHeight + randomInt(200, 230));
                    break;
                case 1:
                    speedLine.setPosition(viewWidth / 2 + random.nextInt(15), viewHeight + randomInt(10, 20));
                    break;
                case 2:
                    speedLine.setPosition(viewWidth * 6 / 7 + random.nextInt(15), viewHeight + randomInt(120, 150));
                    break;
                case 3:
                    speedLine.setPosition(viewWidth / 6 + random.nextInt(15), viewHeight * 2 + random.nextInt(100) - lineLength);
                    break;
                case 4:
                    speedLine.setPosition(viewWidth / 2 - random.nextInt(15), viewHeight * 2  + random.nextInt(100)  - lineLength);
                    break;
                case 5:
                    speedLine.setPosition(viewWidth * 5 / 6 + random.nextInt(15), viewHeight  * 2 + random.nextInt(100)  - lineLength);
                    break;
            }
        }
        // postInvalidate allows this method to be called from a non-UI thread.
        postInvalidate();
    }

    public void animLine(int value) {
        for (SpeedLine speedLine : speedLines) {
            // Every line gets the same offset, so they move in lockstep, and a larger value moves
            // them further up.
            speedLine.setOffset(value);
        }
        postInvalidate();
    }

    //View高度加上线的长度
    public int getSpeedViewHeight() {
        return viewHeight + lineLength;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    private static int randomInt(int min, int max) {
        // Both ends are inclusive: randomInt(200, 230) calls nextInt(31) and adds 200, which gives
        // 200 to 230.
        return random.nextInt((max - min) + 1) + min;
    }

    private static class SpeedLine {
        private final Paint paint = new Paint();
        private int x, y;
        private final int color, length;
        private int offset;

        SpeedLine(int lineWidth, int lineLength, int color) {
            paint.setStrokeWidth(lineWidth);
            this.color = color;
            int minLineLength = lineLength / 2;
            // The length is fixed at construction; with a lineLength of 360 it falls between 180
            // and 360.
            this.length = randomInt(minLineLength, lineLength);
        }

        private void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            LogUtils.iTag("devtag", "SpeedLine:  " + x  + "--" + y);
        }

        public void draw(Canvas canvas) {
            // A new gradient is made on every draw because its endpoints follow the offset. It
            // spans exactly the drawn segment, white at the top end (y - offset) and the line
            // color at the bottom.
            paint.setShader(new LinearGradient(x, y - offset,
                    x, y - offset + length,
                    Color.WHITE, color, Shader.TileMode.CLAMP));
            // y is the line's top before the offset is applied. For example, y 515 with offset 515
            // puts the top at the view's top edge and the bottom at length.
            canvas.drawLine(x, y - offset,
                    x, y - offset + length,
                    paint);
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
