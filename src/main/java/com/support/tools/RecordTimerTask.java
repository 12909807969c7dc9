/*
 * Runs on the Timer's background thread: it advances the shared frame counter and posts it as
 * message 2, so the drawable changes on the handler's thread, not here.
 */
package com.support.tools;

import android.os.Message;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask
{
  final VoiceRecorder voiceRecorder;

  RecordTimerTask(VoiceRecorder voiceRecorder)
  {
    this.voiceRecorder = voiceRecorder;
  }

  // Alternates the playback animation frame between 0 and 1.
  public final void run()
  {
    Message message = new Message();
    this.voiceRecorder.frame = (1 + this.voiceRecorder.frame);
    if (this.voiceRecorder.frame >= 2)
      this.voiceRecorder.frame = 0;
    message.arg1 = this.voiceRecorder.frame;
    message.what = 2;
    this.voiceRecorder.handler.sendMessage(message);
  }
}
