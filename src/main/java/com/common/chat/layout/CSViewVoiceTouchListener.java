/*
 * Implements hold-to-talk recording for CSView through its shared fields: loadPending marks a live
 * recording, statusHelper holds the recorder, lastButtonsTime the press time, pendingOffsetX/Y the
 * press point, and nameView shows the hint. A release sends the audio, a cancel or a drag past 20
 * px discards it, and 60 seconds of holding sends automatically. Returning true consumes every
 * touch event.
 */
package com.common.chat.layout;

import android.view.MotionEvent;
import android.view.View;

import com.ez08.support.EzApp;
import com.support.tools.VoiceRecorder;

/**
 * 触发录音的触控监听器
 */
final class CSViewVoiceTouchListener implements View.OnTouchListener{
	
	final CSView csView;
	
	CSViewVoiceTouchListener(CSView csView){
		this.csView = csView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Set before recording starts so that later events can tell this gesture owns a
			// recording.
			csView.loadPending = true;
			//初始化录音助手类
			csView.statusHelper = new VoiceRecorder(csView.context);
			//开始录音
			csView.statusHelper.startRecording();
			//记录按下录音的起始时间
			csView.lastButtonsTime = System.currentTimeMillis();
			//更新音量显示界面
			csView.statusHelper.updateVolume();
			//记录下按下时的位置坐标
			csView.pendingOffsetX = event.getX();
			csView.pendingOffsetY = event.getY();
			csView.nameView.setText("松开结束");
			break;
		case MotionEvent.ACTION_UP:
			//如果松开事件发生，且记录按下时的状态为真，表示有按下过程
			if (csView.loadPending){
				//停止录音，并获取录制的音频（可能为空）
				byte[] voice = csView.statusHelper.stopRecording();
				//重置状态
				csView.loadPending = false;
				csView.nameView.setText("按住说话");
				//如果获得的录音体积不为空，那么就准备发送语音消息，否则显示失败的提示语
				if (null != voice){
					CSView.sendVoice(csView, "", voice);
				}
				else{
					EzApp.showToast("语音发送失败");
				}
			}
			break;
		// A cancelled gesture stops the recording and sends nothing.
		case MotionEvent.ACTION_CANCEL:
			// Skipped when a drag or the time limit has already stopped the recording.
			if (csView.loadPending){
				csView.statusHelper.stopRecording();
				csView.loadPending = false;
				csView.nameView.setText("按住说话");
			}
			break;
		// Example: a press at x=100 followed by a move to x=125 exceeds the 20 px limit and
		// cancels; once 150 ms have passed since the press, every move refreshes the volume.
		case MotionEvent.ACTION_MOVE:
			//检查现在的移动坐标位置与之前的坐标差距，如果超过了阈值，就停止本次录音，并将停止的状态设置为否
			if ((Math.abs(event.getX() - csView.pendingOffsetX) > 20.0f) || (Math.abs(event.getY() - csView.pendingOffsetY) > 20.0f)){
				//如果按下录音的状态为否，就不进行任何操作，否则就停止录音，并重置状态
				if (csView.loadPending){
					//停止录音并忽略它的返回数据
					csView.statusHelper.stopRecording();
					//重置状态
					csView.loadPending = false;
					csView.nameView.setText("按住说话");
					//显示提示信息
					EzApp.showToast("取消语音发送");
				}
			}
			//每隔指定毫秒计算一次音量
			if (System.currentTimeMillis() - csView.lastButtonsTime > 150)
				csView.statusHelper.updateVolume();
			//当录制的时间过长时，进行提示信息显示
			if (System.currentTimeMillis() - csView.lastButtonsTime > 50000
					&& System.currentTimeMillis() - csView.lastButtonsTime < 60000)
				EzApp.showToast("录音还剩10s");
			//当录制的时间超过60s的时候，就结束录制并发送语音信息
			if (csView.loadPending && System.currentTimeMillis() - csView.lastButtonsTime >= 60000){
				//停止录音，并获取录制的音频（可能为空）
				byte[] voice = csView.statusHelper.stopRecording();
				//重置状态
				csView.loadPending = false;
				// Reached once lastButtonsTime lies 60000 ms or more behind, sending just like a
				// normal release.
				csView.nameView.setText("按住说话");
				//如果获得的录音体积不为空，那么就准备发送语音消息，否则显示失败的提示语
				if (null != voice){
					CSView.sendVoice(csView, "", voice);
				}
				else{
					EzApp.showToast("语音发送失败");
				}
			}
			break;
		}
		//返回true，表示事件已被消费
		return true;
	}

}
