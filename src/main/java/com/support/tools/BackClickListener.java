/*
 * Click listener that ignores the clicked view and calls CommonUtility.goback().
 */
package com.support.tools;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  public final void onClick(View view)
  {
    CommonUtility.goback();
  }
}
