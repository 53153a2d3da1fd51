// Stand-in for baoyachi StepView's HorizontalStepView (com.github.baoyachi:StepView), which is not
// served here. It draws the steps in a row: one icon per step (completed, current or not yet done),
// lines between them in the completed or uncompleted colour, and each step's label under its icon.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each step gets an equal slice of the view's width (slot = width / count), and its icon is
 * centred in that slice. The line joining two neighbouring steps takes the completed colour when
 * the right-hand step is completed or current. A step with no icon set for its state is left out,
 * and an empty list draws nothing. Every setter redraws the view and returns it, so calls can be
 * chained. Labels are always white, since this stub has no setter for text colour.
 */
public class HorizontalStepView extends View {

    private final List<StepBean> steps = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.GRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        setTextSize(14);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> stepsBeanList) {
        steps.clear();
        steps.addAll(stepsBeanList);
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int textSize) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = steps.size();
        if (count == 0) return;
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (20 * density);
        float slot = (float) getWidth() / count;
        float iconCenterY = getPaddingTop() + iconSize / 2f;
        for (int i = 0; i < count - 1; i++) {
            boolean done = steps.get(i + 1).getState() == StepBean.STEP_COMPLETED
                    || steps.get(i + 1).getState() == StepBean.STEP_CURRENT;
            linePaint.setColor(done ? completedLineColor : unCompletedLineColor);
            float startX = slot * i + slot / 2f + iconSize / 2f;
            float endX = slot * (i + 1) + slot / 2f - iconSize / 2f;
            canvas.drawLine(startX, iconCenterY, endX, iconCenterY, linePaint);
        }
        for (int i = 0; i < count; i++) {
            StepBean step = steps.get(i);
            Drawable icon = step.getState() == StepBean.STEP_COMPLETED ? completeIcon
                    : step.getState() == StepBean.STEP_CURRENT ? attentionIcon : defaultIcon;
            int centerX = (int) (slot * i + slot / 2f);
            if (icon != null) {
                icon.setBounds(centerX - iconSize / 2, getPaddingTop(), centerX + iconSize / 2, getPaddingTop() + iconSize);
                icon.draw(canvas);
            }
            if (step.getName() != null && !step.getName().isEmpty()) {
                canvas.drawText(step.getName(), centerX, getPaddingTop() + iconSize + 4 * density - textPaint.ascent(), textPaint);
            }
        }
    }
}
