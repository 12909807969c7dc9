/*
 * Empty interface; getLocation accepts it and LocationListener stores it.
 */
package com.support.tools;

public interface LocationCallback {
}
