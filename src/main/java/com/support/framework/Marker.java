/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.support.framework;

public interface Marker {
	
}
