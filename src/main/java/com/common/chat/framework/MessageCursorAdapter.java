/*
 * Binds rows of cs_table chat messages to list items. Each item holds an outgoing and an incoming
 * layout, and only one of the two is shown. The constructor stores every column index from the
 * cursor it is given, so any later cursor must keep the same columns; it also loads the user's own
 * avatar and, when a URL is given, the peer's. For each row, bindView decides whether to show
 * text, a panel of action buttons, an image, an audio clip, a time header and a send-state label.
 * It also wires the shared media and button listeners, which call back into this adapter for
 * column indexes, the context and placeholder filling.
 */
package com.common.chat.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.chat.ChatDrawables;
import com.common.chat.LayoutIds;
import com.common.chat.ViewIds;
import com.ez08.support.cs.CustomService;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.tools.BitmapUtils;

public final class MessageCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;

    private String myCid;
    private Bitmap myAvatar;

    private String targetCid;

    private String avatarUrl;
    private Bitmap avatar;
    
    private Cursor cursor;
    
    private int idIndex;
    int typeIndex;
    private int localTimeIndex;
    private int fromCidIndex;
    private int stateIndex;
    private int oidIndex;
    private int msgIndex;
    private int buttonsIndex;
    private int viewIndex;
    private int btnTypeIndex;
    int imageIndex;
    private int imageUrlIndex;
    int audioIndex;
    private int audioUrlIndex;
    private int videoIndex;
    private int videoUrlIndex;
    private int btnClickedIndex;
    
    private OnClickListener mediaClickListener = new MediaClickListener(this);
    private OnClickListener buttonClickListener = new ButtonClickListener(this);
    
    Context context;
    
    public MessageCursorAdapter(Context c, Cursor cur, String myCid, String targetCid, String avatarUrl) {
        super(c, cur);
        
        context = c;
        cursor = cur;
        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // An index is -1 when the cursor has no column of that name.
        this.idIndex = cur.getColumnIndex("_id");
        this.typeIndex = cur.getColumnIndex("type");
        this.localTimeIndex = cur.getColumnIndex("localTime");
        this.fromCidIndex = cur.getColumnIndex("fromcid");
        this.stateIndex = cur.getColumnIndex("state");
        this.oidIndex = cur.getColumnIndex("oid");
        this.msgIndex = cur.getColumnIndex("msg");
        this.buttonsIndex = cur.getColumnIndex("buttons");
        this.viewIndex = cur.getColumnIndex("view");
        this.btnTypeIndex = cur.getColumnIndex("btntype");
        this.imageIndex = cur.getColumnIndex("image");
        this.imageUrlIndex = cur.getColumnIndex("imageurl");
        this.audioIndex = cur.getColumnIndex("audio");
        this.audioUrlIndex = cur.getColumnIndex("audiourl");
        // The table spells the video columns "vedio" and "vediourl", so these lookups must use
        // that spelling.
        this.videoIndex = cur.getColumnIndex("vedio");
        this.videoUrlIndex = cur.getColumnIndex("vediourl");
        this.btnClickedIndex = cur.getColumnIndex("btnclicked");
        
        this.myCid = myCid;
        this.myAvatar = UserInfo.getBitmap();

        this.avatarUrl = avatarUrl;
        if (avatarUrl != null) {
        	avatar = UserImageManager.getImg(avatarUrl);
        }

        this.targetCid = targetCid;
    }

    /**
     * In every String extra that contains ${PAGE.target}, the whole value is replaced with
     * targetCid; a value that contains ${PAGE.from} instead gets the current user's cid. The
     * target check wins when both appear. Example: the value "${PAGE.target}" with targetCid "u42"
     * becomes "u42". Extras that are not strings are left as they are.
     */
    public final void resolvePlaceholders(Intent tpl) {
    	Bundle bundle = tpl.getExtras();
    	for (String key: bundle.keySet()) {
    		Object value = bundle.get(key);
    		if (value != null && value instanceof String) {
    			if (((String)value).indexOf("${PAGE.target}") >= 0) {
    				bundle.putString(key, targetCid);
    			}
    			else if (((String)value).indexOf("${PAGE.from}") >= 0) {
    				bundle.putString(key, UserInfo.getMyCid());
    			}
    		}
    	}
    	// getExtras returns a copy of the Intent's extras, so the changed bundle must be written
    	// back.
    	tpl.putExtras(bundle);
    }

    public final void setAvatarUrl(String url) {
    	avatarUrl = url;
    	// bindView uses UserImageManager.bindImage only when the avatar fetched here is null.
    	avatar = UserImageManager.getImg(avatarUrl);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // The first row keeps 0 as its previous time, so its header shows whenever its own time is
        // above 600000.
        long lastTimePt = 0;
        if (cursor.getPosition() > 0) {
        	// The cursor steps back to read the previous row's time and then forward again, so the
        	// rest of the method reads the current row.
        	cursor.moveToPrevious();
            lastTimePt = cursor.getLong(localTimeIndex);
        	cursor.moveToNext();
        }

        ViewGroup v = (ViewGroup) view;
        // type 1 is a message sent by the current user
        int type = cursor.getInt(typeIndex);
        long timePt = cursor.getLong(localTimeIndex);
        ViewGroup m = null;
        if (type == 1) {
        	m = (ViewGroup) v.findViewById(ViewIds.outgoingItem);
        	Tools.setViewVisibility(v, ViewIds.incomingItem, View.GONE);
        }
        else {
        	m = (ViewGroup) v.findViewById(ViewIds.incomingItem);
        	Tools.setViewVisibility(v, ViewIds.outgoingItem, View.GONE);
        }
        m.setVisibility(View.VISIBLE);

        // show the time only when more than ten minutes passed since the previous message
        TextView timeView = (TextView) v.findViewById(ViewIds.timeLabel);
        // Example: a previous time of 1,000,000 and a current time of 1,700,000 differ by 700,000
        // ms, so the header shows; at 1,500,000 it stays hidden.
        if (timePt - lastTimePt > 600000) {
        	Tools.showTime(timeView, timePt, "yyyy-MM-dd  HH:mm:ss");
            timeView.setVisibility(View.VISIBLE);
        }
        else {
        	timeView.setVisibility(View.GONE);
        }

        String fromcid = cursor.getString(fromCidIndex);
        // A sender whose cid starts with sys.robot gets the robot mark.
        if (fromcid != null && fromcid.startsWith("sys.robot")) {
        	Tools.setViewVisibility(m, ViewIds.robotMark, View.VISIBLE);
        }
        else {
        	Tools.setViewVisibility(m, ViewIds.robotMark, View.GONE);
        }

        String msg = cursor.getString(msgIndex);
        byte[] buttons = cursor.getBlob(buttonsIndex);
        int btnClicked = cursor.getInt(btnClickedIndex);
        // By default the text is hidden and the bubble shown; the branches below either reveal the
        // text or swap the bubble for the button panel.
        Tools.setViewVisibility(m, ViewIds.messageText, View.GONE);
        Tools.setViewVisibility(m, ViewIds.messageBubble, View.VISIBLE);
        // Only incoming rows hide the panel here, because an outgoing row always takes the text
        // branch below.
        if (type != 1) {
        	Tools.setViewVisibility(m, ViewIds.buttonPanel, View.GONE);
        }

        // Text is shown for outgoing rows, for messages that have text and no buttons, and for
        // button messages that were already clicked. Example: msg "ok" with buttons and btnclicked
        // 1 shows "ok" as text, while btnclicked 0 draws the buttons.
        if ((type == 1) || ((msg != null) && (buttons == null)) 
    		|| ((msg != null) && (buttons != null) && (btnClicked != 0))) {
        	((TextView) m.findViewById(ViewIds.messageText)).setText(BitmapUtils.formatEmotions(context, msg));
        	if(msg.equals("")) {
        		Tools.setViewVisibility(m, ViewIds.messageText, View.GONE);
        	} else
        	Tools.setViewVisibility(m, ViewIds.messageText, View.VISIBLE);
        }
        
        else if(buttons != null){
        	 Tools.setViewVisibility(m, ViewIds.buttonPanel, View.VISIBLE);
        	 Tools.setTextOf(m, ViewIds.buttonPanelText, msg);
        	 Tools.setViewVisibility(m, ViewIds.messageBubble, View.GONE);
			int _id = cursor.getInt(idIndex);
			if (m != null) {
				EzValue val = new EzValue();
				val.valueFromBytes(buttons);
				EzMessage[] msgs = val.getMessages();

				if (msgs != null) {
					ViewGroup btnGroup = (ViewGroup) m.findViewById(ViewIds.buttonGroup);
					if (btnGroup != null) {
						btnGroup.setVisibility(ViewGroup.VISIBLE);
						// The group is cleared first because a reused item may still hold buttons
						// from another row.
						btnGroup.removeAllViews();
						for (int i = 0; i < msgs.length; ++i) {
							Button btn = new Button(EzApp.zContext);
							btn.setFocusable(false);
							btn.setBackgroundResource(ChatDrawables.actionButton);
							LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							l.weight = 1;
							l.setMargins(20, 10, 20, 10);
							btn.setPadding(0, 10, 0, 10);
							btn.setLayoutParams(l);
							Intent intent = Tools.messageToIntent(msgs[i]);
							btn.setText(intent.getStringExtra("text"));
							btn.setTextColor(Color.BLACK);
							btn.setTag(ViewIds.commandTag, Tools.safeGetEzValueFromIntent(intent, 
											"cmd"));
							btn.setTag(new Integer(_id));
							btn.setOnClickListener(buttonClickListener);

							// A one-pixel divider goes in front of every button except the first.
							if (i > 0) {
								ImageView iv = new ImageView(EzApp.zContext);
								iv.setBackgroundColor(0xffaab0b9);
								iv.setLayoutParams(new LinearLayout.LayoutParams(
										1, LinearLayout.LayoutParams.FILL_PARENT));
								btnGroup.addView(iv);
							}
							btnGroup.addView(btn);
						}
					}
				}
			}
		} 
		
        byte[] image = cursor.getBlob(imageIndex);
        if (image != null && m != null) {
        	Tools.setViewVisibility(m, ViewIds.messageImage, View.VISIBLE);
        	ImageView imageView;
        	imageView = (ImageView) m.findViewById(ViewIds.messageImage);
            imageView.setImageBitmap(BitmapUtils
                            .decodeBitmap(image));
        	// The image and audio branches set the same two tags on m, so when a row has both, the
        	// audio column set later is the one the listener sees.
        	m.setOnClickListener(mediaClickListener);
        	m.setTag(ViewIds.columnTag, new Integer(imageIndex));
        	m.setTag(new Integer(cursor.getInt(idIndex)));
        }
        else {
        	Tools.setViewVisibility(m, ViewIds.messageImage, View.GONE);
        }

        cursor.getString(imageUrlIndex);

        byte[] audio = cursor.getBlob(audioIndex);
        if (audio != null) {
        	Tools.setViewVisibility(m, ViewIds.audioButton, View.VISIBLE);
        	m.setOnClickListener(mediaClickListener);
        	m.setTag(ViewIds.columnTag, new Integer(audioIndex));
        	m.setTag(new Integer(cursor.getInt(idIndex)));
        	int len = audio.length;

        	// rough duration in seconds estimated from the audio data size
        	int duration = (int)(len/1024/1.6);
        	if(duration==0)duration=1;
        	Tools.setViewVisibility(m, ViewIds.messageText, View.VISIBLE);
        	Tools.setTextOf(m, ViewIds.messageText, duration+"s");
        }
        else {
        	Tools.setViewVisibility(m, ViewIds.audioButton, View.GONE);
        }
        
        // A row with no media removes any listener a reused view may still carry.
        if (image == null && audio == null) {
        	m.setOnClickListener(null);
        }

        cursor.getBlob(viewIndex);

        ImageView avatarView = (ImageView) m.findViewById(ViewIds.avatar);
        if (type == 1) {
            avatarView.setImageBitmap(myAvatar);
            int state = cursor.getInt(stateIndex);
            View stateV = m.findViewById(ViewIds.sendingProgress);
            TextView stateLabel = (TextView) m.findViewById(ViewIds.stateLabel);
            stateV.setVisibility(View.GONE);
            stateLabel.setVisibility(View.VISIBLE);
            // The labels read not sent, sent, delivered and read; sent and delivered use the same
            // background.
            switch (state) {
            case CustomService.MSG_SEND_STATE_NONE:
                stateLabel.setText("未发送");
                stateLabel.setBackgroundResource(ChatDrawables.stateUnsent);
                break;
            case CustomService.MSG_SEND_STATE_SEND:
                stateLabel.setText("已发送");
                stateLabel.setBackgroundResource(ChatDrawables.stateSent);
                break;
            case CustomService.MSG_SEND_STATE_ARRIVED:
                stateLabel.setText("已送达");
                stateLabel.setBackgroundResource(ChatDrawables.stateSent);
                break;
            case CustomService.MSG_SEND_STATE_FINISH:
                stateLabel.setText("已读");
                stateLabel.setBackgroundResource(ChatDrawables.stateRead);
                break;
            case CustomService.MSG_SEND_STATE_SENDING:
                // still sending: treat as unsent after one minute
                if (System.currentTimeMillis() - timePt > 60000) {
                    stateLabel.setText("未发送");
                    stateLabel.setBackgroundResource(ChatDrawables.stateUnsent);
                }
                else {
                    stateV.setVisibility(View.VISIBLE);
                    stateLabel.setVisibility(View.GONE);
                }
                break;
            }

        }
        else {
            // An incoming row uses the stored peer avatar; if there is none,
            // UserImageManager.bindImage fills the view from the URL.
            if (avatar != null) {
            	avatarView.setImageBitmap(avatar);
            }
            else {
            	if (avatarUrl != null) {
            		UserImageManager.bindImage(avatarView, avatarUrl);
            	}
            }
        }
    }
    
    @Override     
    public final int getCount() {         
        // The adapter's current cursor is read on every call, so a swapped cursor is counted, and
        // 0 is returned when there is no cursor.
        cursor=this.getCursor();     
        return cursor != null ? cursor.getCount() : 0;     
    }
    
    @Override     
    public final Object getItem(int position) {         
        // This returns the position itself, not row data; a caller that needs the row must move
        // the cursor.
        return position;     
    } 

    @Override     
    public final long getItemId(int position) {         
        return position;
    }

    @Override     
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {      
    	// Every item is inflated from chatItem with no parent; bindView later chooses which half
    	// to show.
    	XmlResourceParser xmp = context.getResources().getLayout(LayoutIds.chatItem);
    	return inflater.inflate(xmp, null);       
   }

}
