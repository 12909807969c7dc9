package com.support.tools;

import android.view.View;
import android.widget.TextView;

import com.res.R;

public final class TitleBarUtils
{
  /**
   * Sets the title if the text view exists; the back button must exist or this throws.
   */
  public static void initTitleBar(View paramView, String paramString)
  {
    TextView localTextView = (TextView)paramView.findViewById(R.id.title_text);
    if (localTextView != null)
      localTextView.setText(paramString);
    paramView.findViewById(R.id.title_bar_left).setOnClickListener(new BackClickListener());
  }

  /**
   * Uses title_label, unlike initTitleBar, and the view must exist.
   */
  public static void setTitleText(View paramView, String paramString)
  {
    ((TextView)paramView.findViewById(R.id.title_label)).setText(paramString);
  }
}
