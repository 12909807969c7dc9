/*
 * Returns the installed app's version name through the shared context in EzApp; a failed package
 * lookup is thrown to the caller.
 */
package com.support.tools;

import android.content.pm.PackageManager;

import com.ez08.support.EzApp;

public final class AppUtils
{
  public static String getVersionName()
    throws PackageManager.NameNotFoundException
  {
    return EzApp.zContext.getPackageManager().getPackageInfo(EzApp.zContext.getPackageName(), 0).versionName;
  }
}
