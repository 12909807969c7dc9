package com.support.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ez08.support.EzApp;

public final class AppUtils
{
  /**
   * Reads the version name of the running package through the context held by EzApp.
   */
  public static String getVersionName()
    throws PackageManager.NameNotFoundException
  {
    Context localContext = EzApp.zContext;
    return localContext.getPackageManager().getPackageInfo(EzApp.zContext.getPackageName(), 0).versionName;
  }
}
