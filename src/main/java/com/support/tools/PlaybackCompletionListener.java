/*
 * Runs when a clip finishes playing. It cancels the frame timer, releases the player and clears
 * its reference, marks the temporary playback file for deletion when the VM exits, and puts back
 * the still image on the side chosen by playMode.
 */
package com.support.tools;

import android.media.MediaPlayer;

import com.res.R;

final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VoiceRecorder voiceRecorder;

  PlaybackCompletionListener(VoiceRecorder voiceRecorder)
  {
    this.voiceRecorder = voiceRecorder;
  }

  public final void onCompletion(MediaPlayer player)
  {
    if (this.voiceRecorder.playTimer != null)
    {
      this.voiceRecorder.playTimer.cancel();
      // Clearing the timer and player fields keeps the next playAudio from cancelling or releasing
      // them a second time, and makes stopPlaying skip them.
      this.voiceRecorder.playTimer = null;
    }
    player.release();
    this.voiceRecorder.player = null;
    if (this.voiceRecorder.playbackFile != null)
      this.voiceRecorder.playbackFile.deleteOnExit();
    if (this.voiceRecorder.playMode == 1)
    {
      this.voiceRecorder.playView.setBackgroundResource(R.drawable.yuying_r);
      return;
    }
    this.voiceRecorder.playView.setBackgroundResource(R.drawable.yuying_l);
  }
}
