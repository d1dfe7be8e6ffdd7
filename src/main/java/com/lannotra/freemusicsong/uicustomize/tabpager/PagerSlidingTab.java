/*
 * Shows one tab per page of a ViewPager and keeps the selected tab in step with the pager in both
 * directions. A tap on a tab calls setCurrentItem, and a page change calls selectTab, which marks
 * the tab, scrolls it to the centre and redraws. setViewPager must come first, because the tabs
 * are built from the pager's adapter. selectedPosition is shared between selectTab and onDraw,
 * which underlines that tab.
 */
package com.lannotra.freemusicsong.uicustomize.tabpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, its icon when the adapter is an IconTabProvider, else
 * its page title. Tapping a tab shows its page; the page shown is underlined.
 */
public class PagerSlidingTab extends HorizontalScrollView {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private int selectedPosition;

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs are narrower, so the weights
        // below can spread them.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView skips onDraw unless this is cleared, and the indicator would
        // never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF1E88E5);
        // Sizes are in dp. At density 2, the indicator is 6 px high and the padding is 12 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        tabPadding = Math.round(6 * density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any page change listener set earlier on the pager. Swipes then move the
        // selection here.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Reads pager.getAdapter(), so the pager needs its adapter before setViewPager is called.
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Clearing first lets this be called again after the adapter changes, without duplicating
        // tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = newTab(adapter, i);
            // The click listener needs a final copy of the loop index.
            final int position = i;
            tab.setBackgroundColor(Color.TRANSPARENT);
            tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Weight 1 on every tab shares any spare width equally once fillViewport stretches the
            // row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks and centres the page the pager already shows, for example after a rebuild.
        selectTab(pager.getCurrentItem());
    }

    private View newTab(PagerAdapter adapter, int position) {
        if (adapter instanceof IconTabProvider) {
            ImageButton tab = new ImageButton(getContext());
            tab.setImageResource(((IconTabProvider) adapter).getPageIconResId(position));
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return tab;
        }
        TextView tab = new TextView(getContext());
        tab.setText(adapter.getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        return tab;
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        // This is null when position is past the last tab, for example when the adapter has no
        // pages.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip. For a 1080 px strip, a 200 px tab whose left edge is
            // at 900 scrolls to 900 - 440 = 460.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // The underline is drawn in onDraw, so moving it needs a redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selectedPosition);
        if (tab != null) {
            // This is a bar indicatorHeight pixels tall along the strip's bottom edge, spanning
            // the selected tab from its left to its right.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
