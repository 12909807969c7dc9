/*
 * Declares a final class with no members, so it holds no state or behavior.
 */
package com.common.chat;

public final class ChatStub {

}
