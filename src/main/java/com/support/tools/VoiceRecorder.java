/*
 * Records microphone audio into one fixed temporary file under Temp_Recorder while a floating
 * volume view is on screen, and plays byte arrays back through a second temporary file with a
 * two-frame animation on a given view. startRecording and stopRecording bracket a recording. The
 * caller has to call updateVolume repeatedly in between for the volume view to move. The timer
 * task, handler and completion listener read and reset this object's package-private fields
 * (player, playTimer, frame, playView, playMode) directly.
 */
package com.support.tools;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.res.R;
import com.support.framework.MySpeakView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

public final class VoiceRecorder
{
  final String folderName = "Temp_Recorder";
  final String fileName = "Temp_Recorder_name.mp3";
  WindowManager windowManager;
  LinearLayout popupLayout;
  MediaRecorder recorder;
  /**
   * It is built in the constructor, so it binds to the constructing thread's Looper; because it
   * changes views, that thread should be the UI thread.
   */
  RecorderHandler handler;
  MediaPlayer player;
  MySpeakView speakView;
  Context context;
  String filePath = "";
  FileStore fileStore;
  File audioFile;
  Timer playTimer;
  int playMode;
  View playView;
  byte[] recordedBytes;
  final float scale = 1.1423974F;
  String musicName = "temp_music";
  /**
   * The current animation frame, 0 or 1; RecordTimerTask writes it on the timer thread.
   */
  int frame;
  File playbackFile;
  float volume;

  public VoiceRecorder(Context context)
  {
    this.context = context;
    this.handler = new RecorderHandler(this);
    this.player = new MediaPlayer();
    this.recorder = new MediaRecorder();
    this.fileStore = new FileStore();
    this.fileStore.createFolder("Temp_Recorder");
    // If the file cannot be obtained, the exception is only printed, and audioFile stays null
    // while filePath stays empty.
    try
    {
      this.audioFile = this.fileStore.getFile("Temp_Recorder", "Temp_Recorder_name.mp3");
      this.filePath = this.audioFile.getAbsolutePath();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final MediaRecorder startRecording()
  {
    // Any earlier recorder is released first, so each recording starts on a new instance.
    if (this.recorder != null)
    {
      this.recorder.release();
      this.recorder = null;
    }
    this.recorder = new MediaRecorder();
    // These are the platform constants for the microphone source, the AMR narrow-band output
    // format and the AMR narrow-band encoder.
    this.recorder.setAudioSource(1);
    this.recorder.setOutputFormat(3);
    this.recorder.setAudioEncoder(1);
    // Every recording overwrites this same path, and stopRecording reads it back.
    this.recorder.setOutputFile(this.filePath);
    try
    {
      this.recorder.prepare();
      this.recorder.start();
    }
    catch (IllegalStateException e)
    {
      // Failures are only logged; the popup is still shown and the recorder returned, and
      // stopRecording then returns null.
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    if (this.windowManager != null)
    {
      // A popup still on screen is removed before being added again, because adding a view that is
      // already attached to the window manager throws.
      if ((this.windowManager != null) && (this.popupLayout != null) && (this.popupLayout.isShown()))
      {
        System.out.println("移除");
        this.windowManager.removeViewImmediate(this.popupLayout);
      }
      // Wrap-content, unfocusable, translucent popup; the same parameters are used on first use.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
          PixelFormat.TRANSLUCENT);
      if (this.popupLayout == null)
        this.popupLayout = ((LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.layout_speak_v, null));
      if (this.speakView == null)
        this.speakView = ((MySpeakView)this.popupLayout.findViewById(R.id.iv_speak));
      this.windowManager.addView(this.popupLayout, params);
    }
    else
    {
      // First use: create the window manager and the floating volume view
      this.windowManager = ((WindowManager)this.context.getSystemService("window"));
      this.speakView = new MySpeakView(this.context);
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
          PixelFormat.TRANSLUCENT);
      this.popupLayout = ((LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.layout_speak_v, null));
      this.speakView = ((MySpeakView)this.popupLayout.findViewById(R.id.iv_speak));
      this.windowManager.addView(this.popupLayout, params);
    }
    return this.recorder;
  }

  /**
   * Does nothing when data is null. The view and mode are stored first, because the timer, handler
   * and completion listener all read them.
   */
  public final void playAudio(View view, byte[] data, int mode)
  {
    if (data != null)
    {
      this.playMode = mode;
      this.playView = view;
      FileOutputStream out = null;
      FileInputStream in = null;
      try
      {
        // Every call overwrites test.mp3 in the same folder, so only one clip is staged at a time.
        this.playbackFile = this.fileStore.getFile("Temp_Recorder", "test.mp3");
        out = new FileOutputStream(this.playbackFile);
        out.write(data);
        in = new FileInputStream(this.playbackFile);
        // A new player is created each time; the earlier one is released first.
        if (this.player != null)
          this.player.release();
        this.player = new MediaPlayer();
        if (this.playTimer != null)
        {
          this.playTimer.cancel();
          this.playTimer = null;
        }
        this.playTimer = new Timer();
        this.frame = 0;
        // The first frame change comes 200 ms after start and then one comes every 500 ms, so each
        // drawable shows for half a second.
        this.playTimer.scheduleAtFixedRate(new RecordTimerTask(this), 200L, 500L);
        // The listener is set before start, so the timer is stopped and the player released when
        // the clip ends.
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.player.setDataSource(in.getFD());
        this.player.prepare();
        this.player.start();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        // Audio that cannot be played stops the animation.
        if (this.playTimer != null)
        {
          this.playTimer.cancel();
          this.playTimer = null;
        }
      }
      finally
      {
        if (out != null)
        {
          try
          {
            out.close();
            if (in != null)
              in.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Does nothing when no player exists or it is not playing.
   */
  public final void stopPlaying()
  {
    if ((this.player != null) && (this.player.isPlaying()))
      this.player.stop();
  }

  /**
   * getMaxAmplitude gives the peak since the previous call (0 to 32767), scaled here by
   * 114.23974/32768 and capped at 100. For example, 16384 gives about 57.1, and any peak above
   * about 28684 gives 100.
   */
  public final void updateVolume()
  {
    if (this.recorder != null)
    {
      this.volume = 114.23974F * this.recorder.getMaxAmplitude() / 32768.0F;
      if (this.volume > 100.0F)
        this.volume = 100.0F;
      this.handler.sendMessage(this.handler.obtainMessage(1, Float.valueOf(this.volume)));
    }
  }

  /**
   * Returns the recorded file's bytes, or null when stop failed; the popup is removed in both
   * cases.
   */
  public final byte[] stopRecording()
  {
    boolean stopped = true;
    if (this.recorder != null)
    {
      // stop() throws if the recorder never started, e.g. after a failed prepare; then no
      // recording is returned.
      try
      {
        this.recorder.stop();
      }
      catch (RuntimeException e)
      {
        stopped = false;
      }
      // The recorder is released and cleared whether or not stop succeeded, so updateVolume stops
      // sending and the next startRecording builds a new one.
      this.recorder.release();
      this.recorder = null;
    }
    if ((this.windowManager != null) && (this.popupLayout != null) && (this.popupLayout.isShown()))
      this.windowManager.removeViewImmediate(this.popupLayout);
    if (!stopped)
      return null;
    this.recordedBytes = this.fileStore.readBytes("Temp_Recorder", "Temp_Recorder_name.mp3");
    System.out.println("####temp_byte:" + this.recordedBytes.length);
    return this.recordedBytes;
  }
}
