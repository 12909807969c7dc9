/*
 * Receives messages on the thread that built the VoiceRecorder. Message 1 carries a volume from
 * updateVolume and picks a MySpeakView frame. Message 2 carries a frame index from RecordTimerTask
 * and picks a playback drawable.
 */
package com.support.tools;

import android.os.Handler;
import android.os.Message;

import com.res.R;

final class RecorderHandler extends Handler
{
  final VoiceRecorder voiceRecorder;

  RecorderHandler(VoiceRecorder voiceRecorder)
  {
    this.voiceRecorder = voiceRecorder;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1:
      // Volume update: shows a level derived from the 0-100 volume
      String volumeText = msg.obj.toString();
      // The text must be a plain decimal before it is parsed. For example, "57.11987" gives 5, so
      // frame 6; 0 gives frame 1, and the capped 100 gives frame 11.
      if (volumeText.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$"))
      {
        float f = Float.parseFloat(volumeText);
        int i = (int)(f / 10.0F);
        this.voiceRecorder.speakView.setFrame(i + 1);
      }
      break;
    case 2:
      // Playback animation frame, on the side chosen by playMode (1 is the right side)
      if (msg.arg1 == 0)
      {
        this.voiceRecorder.playView.setBackgroundResource(this.voiceRecorder.playMode == 1 ? R.drawable.yuying_r1 : R.drawable.yuying_l1);
        break;
      }
      this.voiceRecorder.playView.setBackgroundResource(this.voiceRecorder.playMode == 1 ? R.drawable.yuying_r2 : R.drawable.yuying_l2);
      break;
    default:
      break;
    }
  }
}
