package com.support.tools;

import android.media.MediaPlayer;

import com.res.R;

final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VoiceRecorder voiceRecorder;

  PlaybackCompletionListener(VoiceRecorder paramVoiceRecorder)
  {
    this.voiceRecorder = paramVoiceRecorder;
  }

  /**
   * Stops the animation and restores the idle image matching the side chosen by playMode.
   */
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    if (this.voiceRecorder.playTimer != null)
    {
      this.voiceRecorder.playTimer.cancel();
      this.voiceRecorder.playTimer = null;
    }
    paramMediaPlayer.release();
    this.voiceRecorder.player = null;
    VoiceRecorder localVoiceRecorder = this.voiceRecorder;
    if (localVoiceRecorder.testFile != null)
      localVoiceRecorder.testFile.deleteOnExit();
    // Mode 1 uses the right-side image; any other value uses the left.
    if (this.voiceRecorder.playMode == 1)
    {
      this.voiceRecorder.playView.setBackgroundResource(R.drawable.yuying_r);
      return;
    }
    this.voiceRecorder.playView.setBackgroundResource(R.drawable.yuying_l);
  }
}
