/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.ez08.top_toolbar;

public interface MenuActionListener {
}
