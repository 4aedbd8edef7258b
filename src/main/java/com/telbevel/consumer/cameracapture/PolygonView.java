package com.telbevel.consumer.cameracapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Crop frame drawn over the captured receipt: four corner handles joined by lines, plus a handle
 * in the middle of each side that moves both corners of that side together. Handles are
 * HANDLE_SIZE px squares and a point is a handle's top-left position. ScanFragment makes this view
 * HANDLE_SIZE px larger than the image and centres it, so each handle's centre sits exactly on
 * its point of the image.
 * <p>
 * Points are keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. The lines turn
 * INVALID_COLOR when a drag leaves the four corners in a shape that is not a quadrilateral.
 */
public class PolygonView extends FrameLayout {

    private static final int HANDLE_SIZE = 32;
    private static final int VALID_COLOR = Color.parseColor("#3F51B5");
    private static final int INVALID_COLOR = Color.parseColor("#FF9800");

    private Paint paint;
    private ImageView pointer1;
    private ImageView pointer2;
    private ImageView pointer3;
    private ImageView pointer4;
    private ImageView midPointer12;
    private ImageView midPointer13;
    private ImageView midPointer24;
    private ImageView midPointer34;

    public PolygonView(Context context) {
        super(context);
        init();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        pointer1 = getImageView(0, 0);
        pointer2 = getImageView(getWidth(), 0);
        pointer3 = getImageView(0, getHeight());
        pointer4 = getImageView(getWidth(), getHeight());
        midPointer13 = getImageView(0, getHeight() / 2);
        midPointer13.setOnTouchListener(new MidPointTouchListener(pointer1, pointer3));
        midPointer12 = getImageView(0, getWidth() / 2);
        midPointer12.setOnTouchListener(new MidPointTouchListener(pointer1, pointer2));
        midPointer34 = getImageView(0, getHeight() / 2);
        midPointer34.setOnTouchListener(new MidPointTouchListener(pointer3, pointer4));
        midPointer24 = getImageView(0, getHeight() / 2);
        midPointer24.setOnTouchListener(new MidPointTouchListener(pointer2, pointer4));

        addView(pointer1);
        addView(pointer2);
        addView(midPointer13);
        addView(midPointer12);
        addView(midPointer34);
        addView(midPointer24);
        addView(pointer3);
        addView(pointer4);

        paint = new Paint();
        paint.setColor(VALID_COLOR);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
    }

    /**
     * The current handle positions, keyed by corner.
     */
    public Map<Integer, PointF> getPoints() {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(pointer1.getX(), pointer1.getY()));
        points.add(new PointF(pointer2.getX(), pointer2.getY()));
        points.add(new PointF(pointer3.getX(), pointer3.getY()));
        points.add(new PointF(pointer4.getX(), pointer4.getY()));
        return getOrderedPoints(points);
    }

    /**
     * Keys each point by its quadrant around the points' average: left and above is 0, right and
     * above 1, left and below 2, right and below 3. A point on a centre line, or two points in
     * one quadrant, leave fewer than four keys, which isValidShape rejects.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> points) {
        PointF centerPoint = new PointF();
        int size = points.size();
        for (PointF pointF : points) {
            centerPoint.x += pointF.x / size;
            centerPoint.y += pointF.y / size;
        }
        Map<Integer, PointF> orderedPoints = new HashMap<>();
        for (PointF pointF : points) {
            int index = -1;
            if (pointF.x < centerPoint.x && pointF.y < centerPoint.y) {
                index = 0;
            } else if (pointF.x > centerPoint.x && pointF.y < centerPoint.y) {
                index = 1;
            } else if (pointF.x < centerPoint.x && pointF.y > centerPoint.y) {
                index = 2;
            } else if (pointF.x > centerPoint.x && pointF.y > centerPoint.y) {
                index = 3;
            }
            if (index != -1) {
                orderedPoints.put(index, pointF);
            }
        }
        return orderedPoints;
    }

    /**
     * Moves the corner handles to the four points; a map without exactly four points is ignored.
     */
    public void setPoints(Map<Integer, PointF> pointFMap) {
        if (pointFMap.size() == 4) {
            setPointsCoordinates(pointFMap);
        }
    }

    private void setPointsCoordinates(Map<Integer, PointF> pointFMap) {
        pointer1.setX(pointFMap.get(0).x);
        pointer1.setY(pointFMap.get(0).y);

        pointer2.setX(pointFMap.get(1).x);
        pointer2.setY(pointFMap.get(1).y);

        pointer3.setX(pointFMap.get(2).x);
        pointer3.setY(pointFMap.get(2).y);

        pointer4.setX(pointFMap.get(3).x);
        pointer4.setY(pointFMap.get(3).y);
        invalidate();
    }

    /**
     * A shape is valid when each corner falls in its own quadrant, that is when ordering gave four
     * distinct keys.
     */
    public boolean isValidShape(Map<Integer, PointF> pointFMap) {
        return pointFMap.size() == 4;
    }

    /**
     * Draws the four sides between handle centres and keeps each middle handle halfway along its
     * side.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float half = HANDLE_SIZE / 2f;
        canvas.drawLine(pointer1.getX() + half, pointer1.getY() + half, pointer3.getX() + half, pointer3.getY() + half, paint);
        canvas.drawLine(pointer1.getX() + half, pointer1.getY() + half, pointer2.getX() + half, pointer2.getY() + half, paint);
        canvas.drawLine(pointer2.getX() + half, pointer2.getY() + half, pointer4.getX() + half, pointer4.getY() + half, paint);
        canvas.drawLine(pointer3.getX() + half, pointer3.getY() + half, pointer4.getX() + half, pointer4.getY() + half, paint);

        midPointer13.setX(pointer3.getX() - ((pointer3.getX() - pointer1.getX()) / 2));
        midPointer13.setY(pointer3.getY() - ((pointer3.getY() - pointer1.getY()) / 2));
        midPointer24.setX(pointer4.getX() - ((pointer4.getX() - pointer2.getX()) / 2));
        midPointer24.setY(pointer4.getY() - ((pointer4.getY() - pointer2.getY()) / 2));
        midPointer34.setX(pointer4.getX() - ((pointer4.getX() - pointer3.getX()) / 2));
        midPointer34.setY(pointer4.getY() - ((pointer4.getY() - pointer3.getY()) / 2));
        midPointer12.setX(pointer2.getX() - ((pointer2.getX() - pointer1.getX()) / 2));
        midPointer12.setY(pointer2.getY() - ((pointer2.getY() - pointer1.getY()) / 2));
    }

    /**
     * A round handle: white fill with a VALID_COLOR ring.
     */
    private ImageView getImageView(int x, int y) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(HANDLE_SIZE, HANDLE_SIZE));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke(3, VALID_COLOR);
        circle.setSize(HANDLE_SIZE, HANDLE_SIZE);
        imageView.setImageDrawable(circle);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setOnTouchListener(new TouchListener());
        return imageView;
    }

    /**
     * After a drag the lines show whether the corners still form a valid shape.
     */
    private void updateShapeColor() {
        paint.setColor(isValidShape(getPoints()) ? VALID_COLOR : INVALID_COLOR);
    }

    /**
     * Drags a middle handle: both corners of its side move with it across the side (a vertical
     * side moves sideways, a horizontal one up and down), each only while it stays inside this
     * view. The middle handle itself follows in dispatchDraw, so the finger's offset from where it
     * went down is the step of each move event.
     */
    private class MidPointTouchListener implements OnTouchListener {

        private final PointF downPoint = new PointF();
        private final ImageView mainPointer1;
        private final ImageView mainPointer2;

        MidPointTouchListener(ImageView mainPointer1, ImageView mainPointer2) {
            this.mainPointer1 = mainPointer1;
            this.mainPointer2 = mainPointer2;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    PointF move = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
                    if (Math.abs(mainPointer1.getX() - mainPointer2.getX()) > Math.abs(mainPointer1.getY() - mainPointer2.getY())) {
                        moveVertically(mainPointer1, move.y);
                        moveVertically(mainPointer2, move.y);
                    } else {
                        moveHorizontally(mainPointer1, move.x);
                        moveHorizontally(mainPointer2, move.x);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = event.getX();
                    downPoint.y = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    updateShapeColor();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        private void moveVertically(ImageView pointer, float dy) {
            if ((pointer.getY() + dy + pointer.getHeight() < getHeight()) && (pointer.getY() + dy > 0)) {
                pointer.setY((int) (pointer.getY() + dy));
            }
        }

        private void moveHorizontally(ImageView pointer, float dx) {
            if ((pointer.getX() + dx + pointer.getWidth() < getWidth()) && (pointer.getX() + dx > 0)) {
                pointer.setX((int) (pointer.getX() + dx));
            }
        }
    }

    /**
     * Drags a corner handle, keeping the whole handle inside this view.
     */
    private class TouchListener implements OnTouchListener {

        private final PointF downPoint = new PointF();
        private PointF startPoint = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    PointF move = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
                    if (((startPoint.x + move.x + v.getWidth()) < getWidth() && (startPoint.y + move.y + v.getHeight() < getHeight()))
                            && ((startPoint.x + move.x) > 0 && startPoint.y + move.y > 0)) {
                        v.setX((int) (startPoint.x + move.x));
                        v.setY((int) (startPoint.y + move.y));
                        startPoint = new PointF(v.getX(), v.getY());
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = event.getX();
                    downPoint.y = event.getY();
                    startPoint = new PointF(v.getX(), v.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    updateShapeColor();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }
    }
}
