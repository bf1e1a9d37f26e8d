/*
 * Stand-in for the timeline decoration library, which no registry serves here: a small working
 * RecyclerView.ItemDecoration with only the members that the app calls. It leaves room left of each
 * row and draws there a vertical line with one marker per row; the callback gives each row's type.
 */
package com.lin.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class TimeLineDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gives the type of the row at a position: 1 the first row, 3 the last row, 0 any other.
     */
    public interface TimeLineAdapter {
        int getTimeLineType(int position);
    }

    private final Context context;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor, markerColor;
    private float lineWidth, leftDistance, topDistance, markerRadius;
    private Drawable beginMarker;
    private TimeLineAdapter callback;

    public TimeLineDecoration(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public TimeLineDecoration setLineColor(int colorRes) {
        lineColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public TimeLineDecoration setLineWidth(float dp) {
        lineWidth = dp * density;
        return this;
    }

    public TimeLineDecoration setLeftDistance(int dp) {
        leftDistance = dp * density;
        return this;
    }

    public TimeLineDecoration setTopDistance(int dp) {
        topDistance = dp * density;
        return this;
    }

    public TimeLineDecoration setBeginMarker(int drawableRes) {
        beginMarker = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    public TimeLineDecoration setMarkerRadius(int dp) {
        markerRadius = dp * density;
        return this;
    }

    public TimeLineDecoration setMarkerColor(int colorRes) {
        markerColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public TimeLineDecoration setCallback(TimeLineAdapter callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = (int) (2 * (leftDistance + markerRadius));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        float x = parent.getPaddingLeft() + leftDistance + markerRadius;
        paint.setStrokeWidth(lineWidth);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int type = callback.getTimeLineType(position);
            float y = child.getTop() + topDistance + markerRadius;
            paint.setColor(lineColor);
            if (type != 1) {
                canvas.drawLine(x, child.getTop(), x, y, paint);
            }
            if (type != 3) {
                canvas.drawLine(x, y, x, child.getBottom(), paint);
            }
            if (type == 1) {
                int r = (int) markerRadius;
                beginMarker.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
                beginMarker.draw(canvas);
            } else {
                paint.setColor(markerColor);
                canvas.drawCircle(x, y, markerRadius, paint);
            }
        }
    }
}
