/*
 * Routes messages to the SlidingMenuAppFrame it was built with: what 0 calls refresh(), what 1
 * hands the frame's timeCounter to the static counterController and starts it, and any other code
 * is ignored.
 */
package com.ez08.top_toolbar;

import android.os.Handler;
import android.os.Message;

final class FrameMessageHandler extends Handler {
    final SlidingMenuAppFrame frame;

    FrameMessageHandler(SlidingMenuAppFrame slidingMenuAppFrame) {
        super();
        frame = slidingMenuAppFrame;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                frame.refresh();
                break;
            case 1:
                // Nothing is started when no counter is set.
                if (frame.timeCounter != null) {
                    SlidingMenuAppFrame.counterController.setCounter(frame.timeCounter);
                    SlidingMenuAppFrame.counterController.start();
                }
                break;
            default:
                break;
        }
    }
}
