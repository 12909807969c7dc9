/*
 * Profile edit screen. On first attach it fills name, description, sex and photo from the user's
 * stored info, then mirrors them into system params; after a view restore it reads those params
 * instead. A new photo comes from camera capture (request 3023) or from gallery pick or crop
 * (request 3021), and all results arrive through setActResult. A camera shot sets a pending-crop
 * flag before cropping, so a restored view can restart the crop on attach.
 */
package com.common.chat.layout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.framework.PhotoEditorView;
import com.support.tools.TitleBarUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MySettingUserInfoEdit extends ScrollView implements
        EzViewInterface {

    Handler responseHandler;
    Bitmap photoBitmap;

    public MySettingUserInfoEdit(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.responseHandler = new UserInfoEditHandler(this);
    }

    public MySettingUserInfoEdit(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        this.responseHandler = new UserInfoEditHandler(this);
    }

    public MySettingUserInfoEdit(Context context) {
        super(context);
        this.responseHandler = new UserInfoEditHandler(this);
    }

    /**
     * The result comes back to setActResult with request code 3023; if no camera activity exists,
     * only a toast is shown.
     */
    protected static void startCameraCapture() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            EzApp.currentActivity.startActivityForResult(intent, 3023);
            return;
        } catch (ActivityNotFoundException e) {
            EzApp.showToast("获取照片数据失败");
        }
    }

    /**
     * Encodes the bitmap as PNG in memory. An IOException on flush or close is printed, and the
     * bytes written so far are still returned.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, os);
        //将输出流刷新一下，避免缺失数据
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    /**
     * Asks for a 1:1 crop scaled to 80x80, with the bitmap returned in the data extra; the result
     * arrives as request 3021, the same code startCrop uses.
     */
    protected static void startImagePick() {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT",
                    null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 80);
            intent.putExtra("outputY", 80);
            intent.putExtra("return-data", true);

            EzApp.currentActivity.startActivityForResult(intent, 3021);

            return;
        } catch (ActivityNotFoundException e) {
            EzApp.showToast("获取图片数据失败");
        }
    }

    /**
     * Sends the bitmap in the data extra to the crop action with the same 80x80 square settings;
     * any exception, not only a missing activity, ends in a toast.
     */
    private static void startCrop(Bitmap bitmap) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");

            intent.putExtra("data", bitmap);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 80);
            intent.putExtra("outputY", 80);
            intent.putExtra("return-data", true);

            EzApp.currentActivity.startActivityForResult(intent, 3021);
            return;
        } catch (Exception e) {
            EzApp.showToast("获取图片数据失败!");
        }
    }

    /**
     * 保存用户的输入信息到系统参数中
     */
    private void saveEditsToParams() {
        // These keys are the ones the restore branch of onAttachedToWindow reads back.
        EditText nameEdit = (EditText) findViewById(ViewIds.name);
        EzApp.SYS.setParamValue("userinfo_edit_name",
                nameEdit.getText().toString());

        EditText descriptionEdit = (EditText) findViewById(ViewIds.description);
        EzApp.SYS.setParamValue("userinfo_edit_description",
                descriptionEdit.getText().toString());

        // The photo is stored as PNG bytes; with no photo the key is deleted, so a restore shows
        // none.
        if (photoBitmap != null)
            EzApp.SYS.setParamValue("userinfo_edit_image", new EzValue(
                    toPngBytes(photoBitmap)));
        else {
            EzApp.SYS.deleteParam("userinfo_edit_image");
        }
    }

    PhotoEditorView photoView;
    private View.OnClickListener clickListener = new UserInfoEditClickListener(this);

    protected void onAttachedToWindow() {
        if (isInEditMode())
            return;

        // First attach loads from UserInfo and then snapshots the fields into params. A restored
        // view reads that snapshot instead, so edits made before the restore are kept.
        if (!EzApp.mRestoredView) {
            Bundle cfgBundle = UserInfo.getCfgBundle();
            this.photoView = ((PhotoEditorView) findViewById(ViewIds.photo));
            photoBitmap = UserInfo.getBitmap();
            String description = cfgBundle.getString("cfg_descript");
            if (description != null) {
                Tools.setTextOf(this, ViewIds.description, description);
                Tools.setViewVisibility(this, ViewIds.description, View.VISIBLE);
            }
            if (photoBitmap != null) {
                this.photoView.setPhoto(photoBitmap);
            }
            Tools.setTextOf(this, ViewIds.name, UserInfo.getIntent()
                    .getStringExtra("name"));
            // Only sex value 1 checks sexRadio; any other value leaves the radio as laid out.
            if (UserInfo.getIntent().getIntExtra("sex", 0) == 1)
                ((RadioButton) findViewById(ViewIds.sexRadio)).setChecked(true);

            saveEditsToParams();
        } else {
            this.photoView = ((PhotoEditorView) findViewById(ViewIds.photo));
            String name = EzApp.SYS.getParamStringValue("userinfo_edit_name",
                    "");
            byte[] imageBytes = EzApp.SYS.getParamByteValue("userinfo_edit_image");
            String description = EzApp.SYS.getParamStringValue(
                    "userinfo_edit_description", "");
            if (!description.equals("")) {
                Tools.setTextOf(this, ViewIds.description, description);
                Tools.setViewVisibility(this, ViewIds.description, View.VISIBLE);
            }
            if (imageBytes != null) {
                if (imageBytes != null) {
                    this.photoBitmap = BitmapFactory.decodeByteArray(imageBytes,
                            0, imageBytes.length);
                } else {
                    this.photoBitmap = null;
                }
                if (this.photoBitmap != null) {
                    this.photoView.setPhoto(this.photoBitmap);
                }
            }
            if (!name.equals(""))
                Tools.setTextOf(this, ViewIds.name, name);
            // This is the crop flag set in setActResult for a camera shot. It is deleted before
            // cropping restarts with the saved photo, so one restore restarts the crop only once.
            if (EzApp.SYS.getParamBooleanValue("userinfo_edit_crop", false)) {
                EzApp.SYS.deleteParam("userinfo_edit_crop");
                if (photoBitmap != null) {
                    startCrop(this.photoBitmap);
                }
            }
        }

        Tools.setOnClickListener(this, ViewIds.submit, clickListener);

        photoView.setPhotoListener(new AvatarPickerDialog(this));

        TitleBarUtils.initTitleBar(this, "修改个人信息");
    }

    protected void onDetachedFromWindow() {
        // Pairs with the handler created in the constructor: it is handed to EzNet.viewDetached
        // when the view leaves the window, and the frame's network progress indicator is stopped.
        EzNet.viewDetached(this.responseHandler);

        EzApp.currentActivity.mCurrentAppFrame.stopNetProgress();
    }

    public void setActResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored. With RESULT_OK, a 3021 result is shown, a
        // 3023 result is sent on to cropping, and any other code returns untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    // Params are saved before the photo is shown, so a restore finds the new
                    // image. A null bitmap returns without clearing the crop flag.
                    this.photoBitmap = ((Bitmap) data.getParcelableExtra("data"));
                    if (this.photoBitmap != null) {
                        saveEditsToParams();
                        System.out.println(photoBitmap);
                        this.photoView.setPhoto(this.photoBitmap);
                        this.photoView.setVisibility(View.VISIBLE);

                        System.out.println("set new photo");
                        break;
                    } else {
                        return;
                    }
                case 3023:
                    this.photoBitmap = (Bitmap) data.getParcelableExtra("data");
                    data.getExtras();
                    System.out.println("");
                    // The crop flag is set before startCrop so that, if this view is recreated
                    // meanwhile, onAttachedToWindow restarts the crop with the saved bitmap.
                    // Returning here keeps the flag.
                    if (photoBitmap != null) {
                        //图片截取
                        saveEditsToParams();
                        EzApp.SYS.setParamValue("userinfo_edit_crop", true);
                        startCrop(this.photoBitmap);
                        return;
                    }
                    break;
                default:
                    return;

            }
            // Reached only after a shown 3021 photo or a 3023 result without a bitmap; in both
            // cases the pending-crop flag is cleared.
            EzApp.SYS.deleteParam("userinfo_edit_crop");
        }
    }

    public void setIntent(Intent intent) {
    }
}
