/*
 * Thin bar view that hands all painting to a ProgressDrawer, sizing it to the view's bounds on
 * each layout and drawing it over the normal view content. Its height defaults to 4 dp.
 */
package com.gx.tjyc.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.gx.tjyc.util2.DensityUtil;

public class SwipeProgressBarView extends View implements ProgressBarMarker
{
  private int indicatorHeight;
  private ProgressDrawer progressDrawer;
  
  public SwipeProgressBarView(Context context)
  {
    this(context, null);
  }
  
  public SwipeProgressBarView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public SwipeProgressBarView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initDrawer();
  }
  
  /**
   * AT_MOST (-2147483648) caps the size at the spec size and sets the 0x1000000 too-small flag.
   * EXACTLY (1073741824) takes the spec size, and UNSPECIFIED keeps the size. The top byte of
   * childMeasuredState is then merged in.
   */
  public static int resolveMeasuredSize(int size, int measureSpec, int childMeasuredState)
  {
    int mode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    switch (mode)
    {
    case -2147483648: 
      if (specSize < size) {
        size = specSize | 0x1000000;
      }
      break;
    case 1073741824: 
      size = specSize;
      break;
    default: 
      break;
    }
    return 0xFF000000 & childMeasuredState | size;
  }
  
  private void initDrawer()
  {
    this.progressDrawer = new ProgressDrawer(this);
    this.indicatorHeight = DensityUtil.dip2px(getContext(), 4.0F);
    this.progressDrawer.setColors(-16720385, -6697984, -17613, -48060);
  }
  
  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    this.progressDrawer.draw(canvas);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    this.progressDrawer.setBounds(0, 0, right - left, bottom - top);
  }
  
  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int height = this.indicatorHeight;
    // The wanted width is 0, so a wrap_content (AT_MOST) width comes out as 0, and only an exact
    // width gives the bar any length.
    super.setMeasuredDimension(resolveMeasuredSize(0, widthMeasureSpec, 0), resolveMeasuredSize(height, heightMeasureSpec, 0));
  }
  
  /**
   * Both setters hand the value straight to the drawer; this class neither clamps it nor
   * invalidates.
   */
  public void setPercentage(float percentage)
  {
    this.progressDrawer.setRectProgress(percentage);
  }
  
  public void setTriggerPercentage(float percentage)
  {
    this.progressDrawer.setCircleProgress(percentage);
  }
}
