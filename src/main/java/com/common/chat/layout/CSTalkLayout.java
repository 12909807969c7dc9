/*
 * Shows one conversation with the contact whose cid setIntent supplies: rows of cs_table are
 * listed through a cursor adapter, and text, voice and image messages are saved locally with
 * CustomService and sent with EzNet.sureSend. All setup happens in onAttachedToWindow, so
 * setIntent must run first; it loads friend info, shows cached command buttons and may request
 * fresh ones, builds the adapter, wires listeners and registers the layout with CustomService.
 * Server replies (8003, 8005), broadcast events from receive (8001, 8002, 8006) and an 8004 posted
 * at the end of setup all go through messageHandler. A horizontal swipe over the message list
 * slides slideView right through its margins to reveal a side menu and shades it, while other
 * touches are forwarded to the list. On detach the list position is kept in static fields and
 * restored on the next attach to the same contact if the row count is unchanged.
 */
package com.common.chat.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.chat.ViewIds;
import com.common.chat.framework.Emotion_GridView;
import com.common.chat.framework.MessageCursorAdapter;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.SubApp;
import com.ez08.support.cs.CSInterface;
import com.ez08.support.cs.CustomService;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.tools.BitmapUtils;
import com.support.tools.TitleBarUtils;
import com.support.tools.VoiceRecorder;

import java.io.File;

/**
 * Layout for a chat conversation with customer service.
 */
public class CSTalkLayout extends RelativeLayout implements EzViewInterface, CSInterface {

    /**
     * Set to true once onAttachedToWindow gets past the edit-mode check.
     */
    protected boolean attached = false;

    /**
     * Serialized EzValue blob read from the buttons column of cro_table; loadButtons(null) decodes
     * it when no fresh reply is given.
     */
    private byte[] savedButtons;

    // Track moving
    private boolean slidOpen;
    /**
     * True while slideView's original margins and size are held in the saved fields and its width
     * and height are pinned; resetSlide restores them and clears it.
     */
    private boolean slideSaved;

    // Slide out parameters
    private int slideWidth;
    /**
     * Current slide distance in pixels, never negative because slideTo clamps it; ACTION_DOWN and
     * onInterceptTouchEvent read it.
     */
    private int slideOffset;
    /**
     * Layout values captured on the first slide so resetSlide can put the view back exactly as it
     * was.
     */
    private int savedLeftMargin;
    private int savedRightMargin;
    private int savedWidth;
    private int savedHeight;

    // Touch tracking
    private boolean gestureDecided;
    /**
     * True from ACTION_DOWN until the gesture is found to be a horizontal swipe or the finger
     * lifts; while true, events are forwarded to messageList.
     */
    private boolean touchActive;
    /**
     * Set once per gesture on the first move; once true, later moves drive slideTo instead of the
     * list.
     */
    private boolean horizontalSwipe;
    /**
     * Stored minus slideOffset so an open panel keeps moving from where it is: offset 120 and down
     * at x 300 give 180, and a move to 310 calls slideTo(130).
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * The content view that is moved by changing its margins.
     */
    private View slideView;
    /**
     * Overlay whose black background alpha fades as the slide widens.
     */
    private View shadeView;

    // View references
    ListView messageList;
    /**
     * Holds the message input view (ViewIds.messageInput), which is handed to the emoji grid so
     * picked emojis go into it.
     */
    TextView titleView;
    /**
     * Bound to the voice button; touchListener handles press-and-hold recording on it.
     */
    Button sendButton;
    Emotion_GridView emotionGrid;


    /**
     * Set by setIntent from the "cid" extra; keys every query, request and broadcast check, and a
     * null value makes onAttachedToWindow log an error and skip its setup.
     */
    String customerCid;
    String customerName;
    String customerImageId;
    boolean inputVisible;
    long lastTime;
    /**
     * Bundle from CustomService.getFriendInfo; the keys "name", "imageid", "iscs" and "detail" are
     * read from it.
     */
    Bundle friendInfo;
    /**
     * Created in onAttachedToWindow; refreshMessages needs it to exist.
     */
    MessageCursorAdapter chatAdapter;
    /**
     * Replaced on each refresh and closed in onDetachedFromWindow, when its count is also
     * recorded.
     */
    private Cursor messageCursor;

    /**
     * Return value of the last EzNet.sureSend; a positive value marks the local row as sending.
     */
    int sendResult;
    long lastSendTime;
    VoiceRecorder toolsHelper;

    /** Stops the voice message that is playing, if any. */
    void stopPlayer() {
        // No recorder may exist yet, so stopping is skipped then.
        if (toolsHelper != null) {
            toolsHelper.stopPlaying();
        }
    }

    /** Asks the server again for the customer-service account's details (reply 8003). */
    void queryCSMessage() {
        Intent msg = new Intent("ez08.cs.pubdetail.get");
        msg.putExtra("targcid", customerCid);
        // The reply arrives on messageHandler as what 8003; onAttachedToWindow sends the same
        // request with the final argument false instead of true.
        EzNet.Request(msg, messageHandler, 8003, 0, false, 0, true);
    }
    /**
     * Last bitmap read back from a camera or crop result.
     */
    private Bitmap pickedBitmap;
    private File tempFile;
    float touchX;
    float touchY;
    /**
     * Kept for building the avatar-choice dialog's themed context.
     */
    Context context;

    /**
     * Constructors only store the context; all wiring waits for onAttachedToWindow.
     */
    public CSTalkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CSTalkLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Set on every command button built by addButtons, each of which carries its cmd EzValue under
     * ViewIds.commandTag.
     */
    private OnClickListener buttonClickListener = new CSTalkMessageClickListener(this);

    /**
     * Attached to the voice button for hold-to-talk handling.
     */
    private OnTouchListener touchListener = new CSTalkVoiceTouchListener(this);

    /**
     * One shared listener instance for every panel view wired in onAttachedToWindow, the friend
     * avatar included.
     */
    private OnClickListener panelClickListener = new CSTalkButtonClickListener(this);
    /**
     * Take a photo with the camera and prepare to send it.
     */
    protected static void startCamera() {
        // Request code 1 matches case 1 in setActResult, which reads the bitmap from the result's
        // "data" extra and sends it as an image.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            EzApp.currentActivity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app handles the capture intent.
            EzApp.showToast("获取照片数据失败！");
        }
    }

    /**
     * Slide the content view to the given horizontal offset
     * and shade it accordingly.
     */
    private void slideTo(int leftMargin) {

        // Measure the slide width on first use
        if (slideWidth == 0) {
            // Measured lazily; if the menu view is not found, slideWidth stays 0 and the lookup
            // repeats on the next call. The shade gets the menu's width as its minimum.
            View child = findViewById(ViewIds.slideMenu);
            if (child != null) {
                slideWidth = child.getWidth();
                shadeView.setMinimumWidth(slideWidth);
            }
        }

        // On the first slide, the original margins and size are saved and width and height are
        // pinned to the current pixel size, so that shifting the margins moves the view instead of
        // stretching or squeezing it.
        if (!slideSaved && !slideSaved) {
            MarginLayoutParams mp = (MarginLayoutParams) slideView.getLayoutParams();
            savedLeftMargin = mp.leftMargin;
            savedRightMargin = mp.rightMargin;
            savedHeight = mp.height;
            mp.height = slideView.getHeight();
            savedWidth = mp.width;
            mp.width = slideView.getWidth();
            slideSaved = true;
            slideView.setLayoutParams(mp);
        }

        // A leftward drag past the start clamps to 0, so the view never moves left of its resting
        // place.
        if (leftMargin < 0) {
            leftMargin = 0;
        }

        MarginLayoutParams mp = (MarginLayoutParams) slideView.getLayoutParams();
        // Left margin grows and right margin shrinks by the same amount, keeping the pinned width
        // while the view shifts right.
        mp.leftMargin = savedLeftMargin + leftMargin;
        mp.rightMargin = savedRightMargin - leftMargin;
        slideOffset = leftMargin;
        slideView.setLayoutParams(mp);

        // Shade gets darker the less the view has slid: width 300 and offset 100 give
        // (200*255)/300 = 170, and an offset of 300 or more gives 0. With slideWidth 0 the test is
        // false because offsets are never negative, so no division occurs.
        int alpha = leftMargin < slideWidth ? (slideWidth - leftMargin) * 255 / slideWidth : 0;
        shadeView.setVisibility(View.VISIBLE);
        // Shifting alpha into the top byte gives an ARGB black of that opacity, for example 170
        // gives 0xAA000000.
        shadeView.setBackgroundColor(alpha << 24);
    }

    /**
     * Load commands into the command panel, either from the
     * intent or from the previously saved blob from the local database.
     * @param data The response containing robot buttons.
     *              May be null to load from local database.
     */
    private void loadButtons(Intent data) {
        // If data is non-null but has no "buttons" value, no server buttons are shown and the
        // saved blob is not used.
        EzMessage[] buttons = null;
        if (data != null) {
            EzValue buttonData = Tools.safeGetEzValueFromIntent(data, "buttons");
            if (buttonData != null) {
                buttons = buttonData.getMessages();
            }
        } else if (savedButtons != null) {
            // Use the locally saved button data instead.
            EzValue b = new EzValue();
            b.valueFromBytes(savedButtons);
            buttons = b.getMessages();
        }

        // Assign a command to each button and add to the panel.
        final ViewGroup myLayout = (ViewGroup)findViewById(ViewIds.commandPanel);
        // Cleared first so repeated calls do not stack duplicate buttons.
        myLayout.removeAllViews();
        // All buttons here

        addButtons(myLayout, buttons,"command_panel_button_orange.xml");

        // All buttons for user

        buttons=EzApp.mMyAbilitys;

        addButtons(myLayout, buttons,"command_panel_button.xml");
    }

    /**
     * Builds one inflated button row per message and appends it to the panel in array order.
     */
    private void addButtons(ViewGroup myLayout, EzMessage[] buttons,String xml) {

        if (buttons != null) {
            // Assign a command to each button and add them to the panel.
            for (EzMessage btnMsg : buttons) {
                LinearLayout btnLayout = (LinearLayout)EzRes.getView(xml);

                // A failed inflation ends this loop, so the rest of this array is skipped, though
                // loadButtons still makes its second call.
                if (btnLayout == null) {
                    return;
                }

                Button btn = (Button)btnLayout.findViewById(ViewIds.commandButton);
                // The message becomes an Intent whose "text" extra labels the button and whose
                // "cmd" extra is stored as a view tag for the shared click listener.
                Intent button = Tools.messageToIntent(btnMsg);
                btn.setText(button.getStringExtra("text"));
                EzValue cmd = (EzValue) button.getSerializableExtra("cmd");
                btn.setTag(ViewIds.commandTag, cmd);
                btn.setOnClickListener(buttonClickListener);
                myLayout.addView(btnLayout);
            }
        }
    }

    /**
     * Package-level static bridges give the helper listener and handler classes access to the
     * private slideTo and loadButtons.
     */
    static void slideToStart(CSTalkLayout layout) {
        layout.slideTo(0);
    }

    static void applyButtons(CSTalkLayout layout, Intent data) {
        layout.loadButtons(data);
    }

    /**
     * Send a text message to the server.
     */
    static void sendTextMessage(CSTalkLayout layout, String text) {
        // The same millisecond time keys the local row, the state intent and the later setMsgState
        // call, so messages sent within the same millisecond would share it.
        long time = System.currentTimeMillis();
        Intent msg = CustomService.createNewMessage(layout.customerCid, text, time);
        CustomService.saveMessage(msg, true, time);
        Intent txMess = new Intent("ez08.cs.setstate");
        txMess.putExtra("time", time);
        txMess.putExtra("state", CustomService.MSG_SEND_STATE_SEND);
        // txMess carries the time and the SEND state alongside the message; a positive result
        // moves the stored row to SENDING.
        layout.sendResult = EzNet.sureSend(msg, txMess, 0, false);
        if (layout.sendResult > 0) {
            CustomService.setMsgState(time, CustomService.MSG_SEND_STATE_SENDING);
        }
        // Requery so the new local row appears at once.
        layout.refreshMessages();
    }

    static void sendVoiceMessage(CSTalkLayout layout, String text, byte[] audio) {
        // Type 1 puts the bytes under "audio"; sendMediaMessage treats 2 as an image.
        layout.sendMediaMessage(text, audio, 1);
    }

    /**
     * Send an audio or image message to the server.
     */
    private void sendMediaMessage(String text, byte[] data, int type) {

        // Same flow as sendTextMessage, with the media bytes added; a type other than 1 or 2 sends
        // only the text.
        long time = System.currentTimeMillis();
        Intent msg = CustomService.createNewMessage(customerCid, text, time);

        // Add the audio or image data
        if (type == 1) {
            // Audio
            msg.putExtra("audio", data);
        } else if (type == 2) {
            // Image
            msg.putExtra("image", data);
        }

        // Save the message locally
        CustomService.saveMessage(msg, true, time);

        Intent txMess = new Intent("ez08.cs.setstate");
        txMess.putExtra("time", time);

        // The same bytes also ride on the state intent, under the same key as on the message.
        if(type == 1){
        	txMess.putExtra("audio", data);
        }else if(type == 2){
        	txMess.putExtra("image", data);
        }
        	
        txMess.putExtra("state", CustomService.MSG_SEND_STATE_SEND);

        // Send to the server
        sendResult = EzNet.sureSend(msg, txMess,0,false);

        // Only a positive send result advances the local state to SENDING.
        if (sendResult > 0) {
            CustomService.setMsgState(time, CustomService.MSG_SEND_STATE_SENDING);
        }
        // Refresh the message list
        refreshMessages();
    }

    /**
     * Select an image from the album or gallery.
     */
    protected static void pickImage() {
        try {
            // Asks for a 1:1 crop scaled to 200 by 200 and returned inline ("return-data");
            // request code 0 routes the result to case 0 of setActResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            EzApp.currentActivity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can supply image content.
            EzApp.showToast("获取图片数据失败！");
        }
    }

    /**
     * Selects every column of cs_table whose personCid matches the contact's cid through LIKE,
     * with no sort order given.
     */
    private Cursor queryMessages() {
        String selection = "personCid LIKE ?";
        return EzApp.db.query("cs_table", null, selection, new String[]{String.valueOf(customerCid)}, null, null, null);
    }

    final void refreshMessages() {
        // The new cursor is handed to the adapter only when the query returned one; the adapter is
        // notified either way.
        messageCursor = queryMessages();
        if(messageCursor != null){
        	chatAdapter.changeCursor(messageCursor);
        }
        chatAdapter.notifyDataSetChanged();
    }

    final void bindFriendInfo() {
        // A name from friend info replaces customerName unless it is null or equals the
        // placeholder string, compared ignoring case; the avatar is bound by imageid even if that
        // is null.
        if (friendInfo != null) {
            String nickname = friendInfo.getString("name");
            if (nickname != null && !"未知".equalsIgnoreCase(nickname)) {
                customerName = nickname;
            }
            ImageView imageView = (ImageView)findViewById(ViewIds.friendAvatar);
            customerImageId = friendInfo.getString("imageid");
            UserImageManager.bindImage(imageView, customerImageId);
        }
    }

    final void resetSlide() {
        // slideClosed is cleared on every call, but margins and size are restored only when they
        // were saved; shade visibility is left as is.
        slideClosed = false;

        // Cancel the slide out
        if (slideSaved) {
            MarginLayoutParams mp = (MarginLayoutParams) slideView.getLayoutParams();
            mp.height = savedHeight;
            mp.width = savedWidth;
            mp.leftMargin = savedLeftMargin;
            mp.rightMargin = savedRightMargin;
            slideSaved = false;
            slideView.setLayoutParams(mp);
            slidOpen = false;
            slideOffset = 0;
        }
    }

    /**
     * Let the user choose between taking a photo and picking one
     * from the gallery.
     */
    static void showAvatarChoiceDialog(CSTalkLayout layout) {
        // A light theme wrapper styles the two-item dialog; -1 means no item starts checked, and
        // StorageChoiceListener handles the pick.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(layout.context, android.R.style.Theme_Light);
        String[] choices = {"拍照", "从图片库选择"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(wrapper, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setTitle("选择头像图片");
        builder.setSingleChoiceItems(adapter, -1, new StorageChoiceListener(layout));
        builder.setNegativeButton("取消", new DismissClickListener(layout));
        builder.create().show();
    }

    /**
     * Refresh the message list and keep the first visible position.
     */
    static void refreshKeepingPosition(CSTalkLayout layout) {
        // Only the index of the first visible row survives the requery, so that row lands flush at
        // the top after setSelection.
        int firstVisiblePosition = layout.messageList.getFirstVisiblePosition();
        View childAt = layout.messageList.getChildAt(0);
        if (childAt != null) {
            childAt.getTop();
        }
        layout.refreshMessages();
        layout.messageList.setSelection(firstVisiblePosition);
    }

    @Override
    protected void onAttachedToWindow() {

        // The layout editor preview gets no setup, database or network calls.
        if (isInEditMode()) {
            return;
        }

        attached = true;
        Log.i("CSView", " 启动交流界面，cid= " + customerCid + " name =" + customerName);
        // With no cid, all further setup is skipped, including super.onAttachedToWindow.
        if (customerCid == null) {
            Log.e("CSView", "用户cid为null");
        } else {
            friendInfo = CustomService.getFriendInfo(customerCid);
            // Only for customer-service contacts: the cached button row is read, and a new button
            // request (reply 8005) goes out if the cache is older than 60 000 ms. With no row,
            // lastQueried stays 0 and the difference is huge, so a request is made; a row from 45
            // s ago gives 45 000 and no request.
            if (friendInfo != null && friendInfo.getBoolean("iscs")) {
                // Find when the robot buttons were last requested for this user
                long lastQueried = 0;
                String selection = "cid LIKE ?";
                String[] args = {customerCid};
                Cursor results = EzApp.db.query("cro_table", null, selection, args, null, null, null);
                // Only the first matching row is read.
                if (results.moveToFirst()) {
                    lastQueried = results.getLong(results.getColumnIndex("requestTime"));
                    savedButtons = results.getBlob(results.getColumnIndex("buttons"));
                }
                results.close();

                long diff = System.currentTimeMillis() - lastQueried;
                if (diff > 60 * 1000) {
                    Intent msg = new Intent("ez08.cs.cidsrobot.buttons.q");
                    msg.putExtra("targcid", customerCid);
                    EzNet.Request(msg, messageHandler, 8005, 0, false, 0, false);
                }
            }

            // Cached buttons show at once; a fresh reply, if requested, arrives later on the
            // handler.
            loadButtons(null);
            // The placeholder name is treated as no name, so the title falls back to the cid.
            if ("未知".equalsIgnoreCase(customerName)) {
                customerName = null;
            }

            // An unknown contact is stored with just its name and cid.
            if (friendInfo == null) {
                CustomService.saveFriendInfo(customerName, customerCid, null, null, null);
            }

            // Marks this conversation read and registers the layout so CustomService calls
            // receive; onDetachedFromWindow unregisters it.
            EzApp.resetNotificat();
            CustomService.setAllReadWithCid(customerCid);
            CustomService.regHandler(this);

            // Show the friend's name and avatar
            bindFriendInfo();

            // A cursor left from an earlier attach is closed before being replaced.
            if (messageCursor != null) {
                messageCursor.close();
            }

            messageCursor = queryMessages();
            // Name, cid and image id are given to the adapter only here, so later changes to them
            // are not passed on by this code.
            chatAdapter = new MessageCursorAdapter(EzApp.zContext, messageCursor, customerName, customerCid, customerImageId);
            messageList = (ListView)findViewById(ViewIds.messageList);
            messageList.setAdapter(chatAdapter);

            // Restore the previous set position in the list
            if (savedCid != null) {
                // The saved position is restored only for the same contact with the same row
                // count, and not when it was at the first row or showed the last row: with 50
                // rows, first 10 and last 20 restore to 10, but last 49 skips it.
                if (savedCid.equalsIgnoreCase(customerCid) && savedCount == messageCursor.getCount()) {
                    if (savedFirstVisible != 0 && savedLastVisible != messageCursor.getCount()-1) {
                        messageList.setSelection(savedFirstVisible);
                    }
                }
            }

            // Resize the window when the input method appears.
            EzApp.currentActivity.getWindow().setSoftInputMode(    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


            // Each of these views gets the same panelClickListener.
            Tools.setOnClickListener(this, ViewIds.v, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.I, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.E, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.B, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.aU, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.an, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.aA, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.friendAvatar, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.aO, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.ay, panelClickListener);
            Tools.setOnClickListener(this, ViewIds.az, panelClickListener);

            // The voice button label is set here and its presses go to touchListener.
            sendButton = (Button)findViewById(ViewIds.voiceButton);
            sendButton.setOnTouchListener(touchListener);
            sendButton.setText("按住说话");

            emotionGrid = (Emotion_GridView)findViewById(ViewIds.emotionGrid);
            titleView = (TextView)findViewById(ViewIds.messageInput);

            // Both slide views must be found here before any touch reaches slideTo or resetSlide.
            slideView = findViewById(ViewIds.slideContent);
            shadeView = findViewById(ViewIds.slideShade);

            AppFrame appFrame = SubApp.getAppFrameOfView(this);

            // Details (reply 8003) are requested when the contact is unknown, has no name, or its
            // info lacks the "detail" flag.
            if (friendInfo == null || customerName == null || !friendInfo.getBoolean("detail")) {
                Intent msg = new Intent("ez08.cs.pubdetail.get");
                msg.putExtra("targcid", customerCid);
                EzNet.Request(msg, messageHandler, 8003, 0, false, 0, false);
            }

            // With no name, the frame title shows the cid with a prefix; the title is set only if
            // an AppFrame encloses this view.
            if (customerName == null) {
                if (appFrame != null) {
                    appFrame.setTitle("用户:" + customerCid);
                }
            } else {
                if (appFrame != null) {
                    appFrame.setTitle(customerName);
                }
            }

            emotionGrid.setTextView(titleView);

            // The super call runs only on this branch, after all setup.
            super.onAttachedToWindow();
            // Posts 8004 to the handler once setup has finished.
            messageHandler.obtainMessage(8004).sendToTarget();
            Tools.setViewVisibility(this, ViewIds.ax, View.GONE);
            
            TitleBarUtils.initTitleBar(this,"联系客服");
        }
    }

    /**
     * Static, so one saved list position is shared by all instances and survives between
     * attachments; only a later attach for the same cid uses it.
     */
    private static String savedCid;
    private static int savedCount;
    private static int savedFirstVisible;
    private static int savedLastVisible;
    private static int savedTopOffset;

    @Override
    protected void onDetachedFromWindow() {
        // Stops network replies from reaching messageHandler for this view.
        EzNet.viewDetached(messageHandler);

        if (messageCursor != null) {
            // The row count is recorded before the cursor is closed and compared on the next
            // attach.
            savedCount = messageCursor.getCount();
            messageCursor.close();
        }

        CustomService.unregHandler(this);

        // messageList is still unset if setup was skipped, so it is looked up here.
        if (messageList == null) {
            messageList = (ListView)findViewById(ViewIds.messageList);
        }

        savedLastVisible = messageList.getLastVisiblePosition();
        savedFirstVisible = messageList.getFirstVisiblePosition();
        savedCid = customerCid;

        View v = messageList.getChildAt(0);
        if (v != null) {
            savedTopOffset = v.getTop();
        } else {
            savedTopOffset = 0;
        }
    }

    /**
     * True after a release left the panel fully open; it picks which threshold ACTION_UP applies.
     */
    private boolean slideClosed;

    // Intercept touch events from the list view
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Touches inside the message list's vertical band and right of the current slide offset
        // are taken by this layout, so onTouchEvent can choose between swipe and tap; others use
        // default handling.
        float touchY = event.getY();
        float touchX = event.getX();

        if (touchY > messageList.getTop() && touchY < messageList.getBottom()) {
            if (touchX > slideOffset) {
                // In the message list area, right of the slid offset
                return true;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A horizontal swipe slides the content view.
        // Other events are forwarded to the messages list.

        int[] loc = {0, 0};
        // Gesture math uses screen coordinates; forwarded events keep their local coordinates,
        // shifted by messageList's position.
        getLocationOnScreen(loc);

        float touchY = event.getY() + loc[1];
        float touchX = event.getX() + loc[0];

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_MOVE: {
            // The first move with any horizontal change decides the gesture once; dx 8 and dy 3
            // make a swipe, while dx 2 and dy 9 leave events going to the list.
            if (!gestureDecided && Math.abs(touchX - touchDownX) > 0) {
                // One-time initialization once a swipe or a tap
                // is detected.
                gestureDecided = true;
                horizontalSwipe = false;

                // Compare horizontal and vertical displacement
                // to see if it was a swipe.
                if (Math.abs(touchX - touchDownX) > Math.abs(touchY - touchDownY)) {
                    horizontalSwipe = true;
                    // The list got the down event: a cancel keeps the swipe from becoming a tap.
                    touchActive = false;
                    // A cancelling copy is sent to the list and recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    messageList.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
            }

            if (horizontalSwipe) {
                // Swipe is still in progress.
                // Pass the offset to slide the content view.
                int offset = (int)(touchX - touchDownX);
                slideTo(offset);
                return true;
            }

            break;
        }
        case MotionEvent.ACTION_UP: {
            gestureDecided = false;
            horizontalSwipe = false;

            // Decide whether the slide stays open or snaps back.
            if (!slideClosed) {
                // From closed, a release beyond one third of the width snaps fully open (width 300
                // needs more than 100); from open, it must stay beyond three quarters (more than
                // 225) or it closes. Fully open hides the shade.
                if (slideOffset > slideWidth / 3) {
                    slideTo(slideWidth);
                    slideClosed = true;
                    shadeView.setVisibility(View.GONE);
                } else {
                    slideClosed = false;
                    resetSlide();
                }
            } else {
                if (slideOffset > slideWidth * 3/4) {
                    slideTo(slideWidth);
                    slideClosed = true;
                    shadeView.setVisibility(View.GONE);
                } else {
                    slideClosed = false;
                    resetSlide();
                }
            }

            // Forward the final ACTION_UP event
            // to the message list.
            if (touchActive) {
                // A tap that never became a swipe still gets its UP, so the list can complete the
                // click.
                touchActive = false;
                event.offsetLocation(-messageList.getLeft(), -messageList.getTop());
                return messageList.dispatchTouchEvent(event);
            }

            break;
        }
        case MotionEvent.ACTION_DOWN:
            // Start handling a gesture.
            touchDownX = touchX - slideOffset;
            touchDownY = touchY;
            touchActive = true;

            // Any touch down hides these panels, the emoji grid among them.
            Tools.setViewVisibility(this, ViewIds.U, View.GONE);
            // Hide emotions grid
            Tools.setViewVisibility(this, ViewIds.emotionGrid, View.GONE);
            break;
        }

        // Forward all events related to the user tapping
        // on the messages list.
        if (touchActive) {
            // Down and non-swipe moves go to the list in its own coordinates.
            event.offsetLocation(-messageList.getLeft(), -messageList.getTop());
            return messageList.dispatchTouchEvent(event);
        }
        // Everything else is consumed here.
        return true;
    }

    /**
     * Receives request replies and the events posted by receive and onAttachedToWindow.
     */
    private Handler messageHandler = new CSTalkMessageHandler(this);

    @Override
    public boolean receive(Intent broadCast) {

        boolean isHandled = false;
        String user = null;

        if (broadCast == null) {
            // A null broadcast posts 8001 but still returns false.
            messageHandler.obtainMessage(8001).sendToTarget();
        } else {
            user = broadCast.getStringExtra("from");
            String action = broadCast.getAction();
            // A message is taken if its sender is this contact, ends with "." plus this cid, is
            // the own cid, or ends with "." plus the own cid; with cid "abc", sender "x.abc"
            // matches. It is posted as 8002.
            if ("ez08.cs.message".equalsIgnoreCase(action)) {
                // The broadcast is a message
                if (user != null && (customerCid.equalsIgnoreCase(user) || user.endsWith("." + customerCid) || user.endsWith("." + UserInfo.getMyCid()) ||
                        user.equalsIgnoreCase(UserInfo.getMyCid()))) {
                    messageHandler.obtainMessage(8002, broadCast).sendToTarget();
                    isHandled = true;
                }
            } else if ("ez08.cs.notify".equalsIgnoreCase(action)) {
                // Broadcast is a notification
                int notifyType = broadCast.getIntExtra("notifyid", -1);
                String target = broadCast.getStringExtra("target");
                // Only notify type 3 aimed at this contact is taken, and it is posted as 8006.
                if (notifyType == 3) {
                    if (target != null && target.equalsIgnoreCase(customerCid)) {
                        messageHandler.obtainMessage(8006, broadCast).sendToTarget();
                        isHandled = true;
                    }
                }
            }
        }

        // False for anything not posted to the handler.
        return isHandled;
    }

    @Override
    public void setActResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; for OK results the stored "GetImage" value is
        // removed before the request code is checked.
        if (resultCode == Activity.RESULT_OK) {
            // Clear the previously stored image
            EzApp.SYS.deleteParam("GetImage");
            switch (requestCode) {
            /**
             * 选择图片
             * 此处已经是剪切后获取到的图片数据，故存入Sys中
             */
            case 0: 
                // Case 0 is the gallery crop and case 1 the camera; both read the "data" bitmap,
                // store its bytes under "GetImage" and send them as an image with empty text. With
                // no bitmap, nothing is sent.
                pickedBitmap = (Bitmap)data.getParcelableExtra("data");
                if (pickedBitmap != null) {
                    EzValue mEzValue = new EzValue();
                    byte[] cutIcon = BitmapUtils.toBytes(pickedBitmap);
                    EzApp.SYS.setParamValue("GetImage", new EzValue(cutIcon));
                    sendMediaMessage("", cutIcon, 2);
                }
                break;
            case 1: 
                pickedBitmap = (Bitmap)data.getParcelableExtra("data");
                if (pickedBitmap != null) {
                    EzValue mEzValue = new EzValue();
                    byte[] cutIcon = BitmapUtils.toBytes(pickedBitmap);
                    EzApp.SYS.setParamValue("GetImage", new EzValue(cutIcon));
                    sendMediaMessage("", cutIcon, 2);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setIntent(Intent data) {
        // Must run before the view is attached, because onAttachedToWindow reads both fields.
        customerCid = data.getStringExtra("cid");
        customerName = data.getStringExtra("name");
    }
}
