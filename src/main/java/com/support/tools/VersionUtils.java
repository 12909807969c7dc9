/*
 * Orders two dotted version strings and returns a negative, zero or positive int; null counts as
 * empty, and empty is lower than any non-empty version.
 */
package com.support.tools;

import android.text.TextUtils;

public final class VersionUtils
{
  public static int compareVersions(String version1, String version2)
  {
    if (version1 == null)
      version1 = "";
    if (version2 == null)
      version2 = "";
    if ((TextUtils.isEmpty(version1)) && (TextUtils.isEmpty(version2)))
      return 0;
    if ((TextUtils.isEmpty(version1)) && (!(TextUtils.isEmpty(version2))))
      return -1;
    if ((!(TextUtils.isEmpty(version1))) && (TextUtils.isEmpty(version2)))
      return 1;
    String[] parts1 = version1.split("\\.");
    String[] parts2 = version2.split("\\.");
    // Compares the first three dot-separated parts; a longer part counts as the greater one.
    for (int i = 0; i < 3; i++)
    {
      String part1 = parts1.length > i ? parts1[i] : "";
      String part2 = parts2.length > i ? parts2[i] : "";
      if (part1.length() != part2.length())
        return part1.length() > part2.length() ? 1 : -1;
      // Parts of equal length are compared character by character, so the result can be larger
      // than 1 in size: "1.3" against "1.5" gives '3' - '5' = -2.
      if (part1.compareTo(part2) != 0)
        return part1.compareTo(part2);
    }
    return 0;
  }
}
