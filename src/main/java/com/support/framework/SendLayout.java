/*
 * Input bar that, once attached, looks up its child views by id. It hides the image toggle, voice
 * toggle or send button according to flags set beforehand, and hooks listeners onto the input
 * field, buttons and toggles. The show setters and setClickListener only store values read in
 * onAttachedToWindow, so they must be called before the layout is attached.
 */
package com.support.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.resources.ViewIds;

public class SendLayout extends RelativeLayout {

  public static String MODE_VOICE = "mode_voice";
  public static String MODE_IMAGE = "mode_image";
  public static String MODE_EMOTION = "mode_emotion";
  public static String MODE_AUTO_HIDE = "mode_auto_hide";

  boolean showVoice = true, showImage = true, showEmotion = true, showVoiceToggle = true, showAutoHide = true;

  Emotion_GridView emotionGrid;
  EditText inputEdit;
  CheckBox voiceToggle, imageToggle;
  View emotionButton, imageButton, sendButton, extraButton;
  View inputPanel, togglePanel, extraPanel;
  View.OnClickListener clickListener;
  SendCallback modeListener;

  public SendLayout(Context context, AttributeSet att) {
    super(context, att);
  }

  public final void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }
  public final void setModeListener(SendCallback modeListener) {
    this.modeListener = modeListener;
  }

  public final void setShowVoiceToggle(boolean show) {
    showVoiceToggle = show;
  }

  public final void setShowAutoHide(boolean show) {
    showAutoHide = show;
  }

  //显示图片开关
  public final void setShowImage(boolean show) {
    showImage = show;
  }
  //显示表情开关
  public final void setShowEmotion(boolean show) {
    showEmotion = show;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Each looked-up view is used without a null check, so every id must exist among the children.
    inputEdit = (EditText) findViewById(ViewIds.send_input);
    voiceToggle = (CheckBox) findViewById(ViewIds.voice_toggle);
    imageToggle = (CheckBox) findViewById(ViewIds.image_toggle);
    imageButton = findViewById(ViewIds.image_button);
    sendButton = findViewById(ViewIds.send_button);
    extraButton = findViewById(ViewIds.extra_button);
    emotionButton = findViewById(ViewIds.emotion_button);
    inputPanel = findViewById(ViewIds.input_panel);
    togglePanel = findViewById(ViewIds.toggle_panel);
    extraPanel = findViewById(ViewIds.extra_panel);

    if(!showImage) {
      imageToggle.setVisibility(GONE);
    }

    if(!showEmotion) {
      // Without emotions, the image button takes the send button's place.
      imageButton.setVisibility(VISIBLE);
      sendButton.setVisibility(GONE);
    }

    if(!showVoiceToggle) {
      voiceToggle.setVisibility(GONE);
    }

    imageToggle.setOnCheckedChangeListener(new SendLayoutToggleListener(this));
    inputEdit.setOnClickListener(new ClearClickListener(this));
    inputEdit.addTextChangedListener(new InputTextWatcher(this));
    imageButton.setOnClickListener(new SendClickListener(this));
    sendButton.setOnClickListener(new EmptyClickListener(this));

    emotionGrid = (Emotion_GridView) findViewById(ViewIds.emotion_grid);
    emotionGrid.setInputView(inputEdit);
    voiceToggle.setOnCheckedChangeListener(new ToggleVisibilityListener(this));
    // This replaces the EmptyClickListener set above, so the send button ends up with
    // clickListener, which is null if setClickListener was not called first.
    sendButton.setOnClickListener(clickListener);
  }
}
