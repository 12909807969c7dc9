package com.support.tools;

import android.text.TextUtils;

public final class VersionUtils
{
  /**
   * Returns positive, zero or negative; null counts as empty, and empty sorts below any non-empty
   * version.
   */
  public static int compareVersions(String paramString1, String paramString2)
  {
    if (paramString1 == null)
      paramString1 = "";
    if (paramString2 == null)
      paramString2 = "";
    if ((TextUtils.isEmpty(paramString1)) && (TextUtils.isEmpty(paramString2)))
      return 0;
    if ((TextUtils.isEmpty(paramString1)) && (!(TextUtils.isEmpty(paramString2))))
      return -1;
    if ((!(TextUtils.isEmpty(paramString1))) && (TextUtils.isEmpty(paramString2)))
      return 1;
    String[] arrayOfString1 = paramString1.split("\\.");
    String[] arrayOfString2 = paramString2.split("\\.");
    // Compares the first three dot-separated parts; a longer part counts as the greater one.
    for (int i = 0; i < 3; i++)
    {
      // Missing parts count as empty, so "1.2" is less than "1.2.0".
      String str1 = arrayOfString1.length > i ? arrayOfString1[i] : "";
      String str2 = arrayOfString2.length > i ? arrayOfString2[i] : "";
      // Length first makes numeric parts compare as numbers, e.g. "10" above "9"; parts after the
      // third are ignored.
      if (str1.length() != str2.length())
        return str1.length() > str2.length() ? 1 : -1;
      if (str1.compareTo(str2) != 0)
        return str1.compareTo(str2);
    }
    return 0;
  }
}
