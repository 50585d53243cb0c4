/**
 * Stand-in for WheelView (com.contrarywind:wheelview): a vertical wheel of the adapter's items with
 * the current one in the middle between two divider lines. Dragging scrolls it; on release it
 * settles on the nearest item, and a changed current item is reported to the listener. Cyclic
 * wheels wrap around.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    @SuppressWarnings("rawtypes")
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    private boolean centerLabel = true;
    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    private boolean alphaGradient;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private float dragOffset;
    private float lastY;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressWarnings("rawtypes")
    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("rawtypes")
    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public final void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        lastReported = this.currentItem;
        dragOffset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setCyclic(boolean cyclic) { this.cyclic = cyclic; }
    public void setLabel(String label) { this.label = label; invalidate(); }
    public void isCenterLabel(boolean isCenterLabel) { centerLabel = isCenterLabel; }
    public final void setTextSize(float size) {
        if (size > 0) textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
    }
    public void setTextColorOut(int color) { textColorOut = color; invalidate(); }
    public void setTextColorCenter(int color) { textColorCenter = color; invalidate(); }
    public void setDividerColor(int color) { dividerColor = color; invalidate(); }
    public void setLineSpacingMultiplier(float m) { if (m > 0) lineSpacingMultiplier = m; requestLayout(); }
    public void setAlphaGradient(boolean alphaGradient) { this.alphaGradient = alphaGradient; }
    /**
     * The gravity argument is ignored in this stub, which always centres item text; WheelView uses
     * it to draw item text at the centre, left or right.
     */
    public void setGravity(int gravity) { }
    /**
     * The count argument is ignored in this stub, which always shows VISIBLE_ITEMS rows; WheelView
     * uses this count as its number of visible rows.
     */
    public void setItemsVisibleCount(int count) { }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** The text shown for an item: IPickerViewData's own text, else toString(). */
    public String getContentText(Object item) {
        if (item == null) return "";
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        if (item instanceof Integer) return String.format(java.util.Locale.getDefault(), "%02d", (Integer) item);
        return item.toString();
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * VISIBLE_ITEMS);
        int w = (int) (textSize * 4);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private int indexAt(int i) {
        int count = getItemsCount();
        if (count == 0) return -1;
        if (cyclic) return ((i % count) + count) % count;
        return i >= 0 && i < count ? i : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        paintDivider.setColor(dividerColor);
        canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, paintDivider);
        canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, paintDivider);
        if (count == 0) return;
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(textColorOut);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(textColorCenter);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int idx = indexAt(currentItem + k);
            if (idx < 0) continue;
            float y = centerY + k * ih + dragOffset;
            boolean center = Math.abs(y - centerY) < ih / 2;
            Paint p = center ? paintCenter : paintOuter;
            if (alphaGradient && !center) {
                p.setAlpha((int) (255 * Math.max(0.2f, 1f - Math.abs(y - centerY) / (ih * half))));
            } else {
                p.setAlpha(255);
            }
            String text = getContentText(adapter.getItem(idx));
            // With centerLabel false this stub shows the label on no item, unlike WheelView, which
            // then appends the label to every item's text.
            if (center && label != null && centerLabel) text = text + label;
            canvas.drawText(text, getWidth() / 2f, y - (p.descent() + p.ascent()) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) return false;
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = (int) (dragOffset / ih);
                if (steps != 0) {
                    if (cyclic) {
                        currentItem = ((currentItem - steps) % count + count) % count;
                        dragOffset -= steps * ih;
                    } else {
                        int next = Math.max(0, Math.min(currentItem - steps, count - 1));
                        int moved = currentItem - next;
                        currentItem = next;
                        dragOffset = moved == steps ? dragOffset - moved * ih : 0;
                    }
                }
                invalidate();
                return true;
            }
            // This stub has no fling: on release the wheel moves at most one item beyond what the
            // drag already moved. WheelView keeps scrolling by the release velocity before it
            // settles on an item.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int start = currentItem;
                if (Math.abs(dragOffset) > ih / 2) {
                    int next = currentItem - (dragOffset > 0 ? 1 : -1);
                    if (cyclic || (next >= 0 && next < count)) currentItem = ((next % count) + count) % count;
                }
                dragOffset = 0;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - lastY) < 1 && start == currentItem) {
                    float dy = event.getY() - getHeight() / 2f;
                    int tap = Math.round(dy / ih);
                    if (tap != 0) {
                        int next = currentItem + tap;
                        if (cyclic || (next >= 0 && next < count)) currentItem = ((next % count) + count) % count;
                    }
                }
                onItemSelected();
                return true;
            }
            default:
                return true;
        }
    }

    private int lastReported = -1;

    private void onItemSelected() {
        if (onItemSelectedListener == null) return;
        final int item = currentItem;
        if (item == lastReported) return;
        lastReported = item;
        handler.postDelayed(() -> onItemSelectedListener.onItemSelected(item), 200L);
    }
}
