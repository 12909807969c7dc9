/*
 * Fills a title bar inside the given view: the title is set only if the view has that text field,
 * and a tap on the left element goes back; setTitleText writes to a different label id.
 */
package com.support.tools;

import android.view.View;
import android.widget.TextView;

import com.res.R;

public final class TitleBarUtils
{
  public static void initTitleBar(View view, String title)
  {
    TextView titleView = (TextView)view.findViewById(R.id.title_text);
    if (titleView != null)
      titleView.setText(title);
    // The left element must exist, otherwise this call fails.
    view.findViewById(R.id.title_bar_left).setOnClickListener(new BackClickListener());
  }

  public static void setTitleText(View view, String title)
  {
    ((TextView)view.findViewById(R.id.title_label)).setText(title);
  }
}
