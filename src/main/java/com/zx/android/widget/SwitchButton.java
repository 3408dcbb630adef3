/*
 * Custom-drawn toggle: a pill-shaped track with a white knob, on the left when closed and on the
 * right when open. mCurrentState is the only state, and onDraw reads it. Without setOnClick,
 * clicks do nothing, and the change listener is only called from that click path. The default size
 * is 50 by 28 dp.
 */
package com.zx.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zx.android.R;

/**
 * 开关按钮。setOncheck 由代码设置状态（不回调）；setOnClick 后点击切换状态并回调监听
 */
public class SwitchButton extends View {
    public enum State {OPEN, CLOSE}

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private State mCurrentState = State.CLOSE;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getmCurrentState() {
        return mCurrentState;
    }

    public void setOncheck(boolean checked) {
        mCurrentState = checked ? State.OPEN : State.CLOSE;
        invalidate();
    }

    public void setOnClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the current one and is computed before
                // setOncheck changes it.
                boolean checked = mCurrentState != State.OPEN;
                setOncheck(checked);
                if (listener != null) listener.onCheckedChanged(SwitchButton.this, checked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default 50x28 dp under wrap_content, but an exact size from the
        // parent wins.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean open = mCurrentState == State.OPEN;
        // The radius is half the height, so the track ends are semicircles. The knob sits 2 px
        // inside the track: a height of 56 gives radius 28 and a knob radius of 26.
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(open ? getResources().getColor(R.color.base_theme_color) : 0xffdddddd);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(open ? getWidth() - r : r, r, r - 2, paint);
    }
}
