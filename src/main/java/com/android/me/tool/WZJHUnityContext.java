/*
 * Extends the Unity bridge context with display refresh-rate control and an avatar request whose
 * result goes back to Unity as a message. Avatar requests use the PhotoUtil singleton: getAvatar
 * registers a callback, onActivityResult passes activity results to it, and a successful path
 * reaches Unity through sendCallbackToUnityEx. setNotchScreen runs the parent's handling, then
 * asks for a 60 Hz rate.
 */
package com.android.me.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lanrinex.nanobox.NaNoUnityContext;
import com.unity3d.player.UnityPlayer;

public class WZJHUnityContext extends NaNoUnityContext {
    private static final String TAG = "Unity";
    private static String CALLBACK_GAME_OBJECT_NAME = "(from_android_callback)";
    private static String CALLBACK_GET_AVATAR = "OnGetAvatarSuc";


    /**
     * A null data value is replaced by an empty string, so Unity always receives a string.
     */
    private void sendCallbackToUnityEx(String methodName, String data){
        if (data == null) data = "";
        Log.w(TAG,"sendCallbackToUnityEx:"+methodName+" data="+data);
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT_NAME, methodName, data);
    }

    /**
     * Only ever lowers the rate. With an activity on API 28 or later, it runs on the UI thread and
     * acts only if the current rate is above the target. It then picks the first supported mode
     * whose rate matches the target; for example, at 120 Hz with a target of 60 it selects the 60
     * Hz mode. If no mode matches, the unchanged attributes are applied again.
     */
    public void SetRefreashRate(final int nTargetRate) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
                        float nCurRate = display.getRefreshRate();
                        if(nCurRate > nTargetRate) {
                            for(int nIndex = 0; nIndex < display.getSupportedModes().length; nIndex++){
                                // The cast truncates, so a mode reporting 59.94 counts as 59 and
                                // does not match a target of 60.
                                int nRate = (int)display.getSupportedModes()[nIndex].getRefreshRate();
                                if(nRate == nTargetRate){
                                    lp.preferredDisplayModeId = display.getSupportedModes()[nIndex].getModeId();
                                    break;
                                }
                            }
                            activity.getWindow().setAttributes(lp);
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //获取用户头像
    public void getAvatar(int mPixel){
        PhotoUtil.getInstance().toGetCircleAvatar(activity,new PhotoUtil.PhotoUtilCallBack() {
            @Override
            public void onSuccess(final String path, Bitmap photo) {
                // Only the file path is forwarded; the bitmap is ignored.
                sendCallbackToUnityEx(CALLBACK_GET_AVATAR , path);
            }
        });
        PhotoUtil.getInstance().setAvatarPixel(mPixel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoUtil.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void setNotchScreen(){
        super.setNotchScreen();
        SetRefreashRate(60);
    }
}
