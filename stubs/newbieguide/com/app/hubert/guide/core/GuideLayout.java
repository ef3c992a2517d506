/* Stand-in for NewbieGuide (com.app.hubert.guide): the full-screen view of one guide page: the page
 * colour everywhere except the highlighted views, with the page's layout on top. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Controller controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int[] location = new int[2];

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setClickable(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(page.getBackgroundColor());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GuideLayout.this.page.isEverywhereCancelable()) {
                    GuideLayout.this.controller.onPageDismissed(GuideLayout.this);
                }
            }
        });
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(context).inflate(page.getLayoutResId(), this, true);
        }
    }

    /** Every touch is consumed so the screen below stays untouched; lifting the finger counts as a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        getLocationInWindow(location);
        int originX = location[0];
        int originY = location[1];
        for (HighLight highLight : page.getHighLights()) {
            View view = highLight.getView();
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            view.getLocationInWindow(location);
            float left = location[0] - originX;
            float top = location[1] - originY;
            rect.set(left, top, left + view.getWidth(), top + view.getHeight());
            path.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
