/*
 * Declares no methods; implementers have nothing to provide.
 */
package com.ez08.top_toolbar;

public interface OnOpenListener {
}
