/*
 * A RelativeLayout that always measures itself as a square. It picks one side length from the
 * parent's constraints and passes that length as an exact spec for both the width and the height.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout
{

   public SquareLayout(final Context context) {
      super(context);
   }

   public SquareLayout(final Context context, final AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareLayout(
         final Context context, final AttributeSet attrs, final int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
      // This first measurement is replaced by the second super.onMeasure call at the end.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      final int mWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
      final int mSuggestedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      final int mHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      final int mSuggestedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      int width;
      // An exact width wins, then an exact height, then the smaller of the two sizes. For example,
      // width EXACTLY 300 with height AT_MOST 500 gives 300; width AT_MOST 300 with height EXACTLY
      // 200 gives 200; and AT_MOST 300 with AT_MOST 500 gives 300.
      if ((mWidthMode == View.MeasureSpec.EXACTLY) && (mSuggestedWidth > 0)) {
         width = mSuggestedWidth;
      } else if ((mHeightMode == View.MeasureSpec.EXACTLY) && (mSuggestedHeight > 0)) {
         width = mSuggestedHeight;
      } else if (mSuggestedWidth < mSuggestedHeight){
         width = mSuggestedWidth;
      } else {
         width = mSuggestedHeight;
      }
      // The same EXACTLY spec goes to both dimensions, so the children are laid out within a
      // square.
      width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
      super.onMeasure(width, width);
   }

}
