/*
 * A text tab styled by vpiTabPageIndicatorStyle that keeps its position index and limits its
 * measured width to the owning indicator's maxWidth.
 */
package com.ellavel.libary.base.viewpagerindicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.R;

class TabView extends TextView {
      int index;
      final TabPageIndicator indicator;

      public TabView(TabPageIndicator indicator, Context context) {
          super(context, null, R.attr.vpiTabPageIndicatorStyle);
          this.indicator = indicator;
      }

      @Override
      public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);

          // Re-measure if we went beyond our maximum size.
          if (indicator.maxWidth > 0 && getMeasuredWidth() > indicator.maxWidth) {
              // A maxWidth of 0 or less means no limit; a tab measuring 300 against a maxWidth of
              // 200 is measured again at exactly 200, keeping the height spec.
              super.onMeasure(View.MeasureSpec.makeMeasureSpec(indicator.maxWidth, View.MeasureSpec.EXACTLY),
                      heightMeasureSpec);
          }
      }

      public int getIndex() {
          return index;
      }
  }
