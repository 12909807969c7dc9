package com.support.framework;

/**
 * Callback when child view was swapped.
 * 
 */
public interface DragListener {
	
}
