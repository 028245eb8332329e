/*
 * A singleton that picks an image and makes a round avatar from it. toGetCircleAvatar stores the
 * callback and opens the image picker, and the host Activity must forward its onActivityResult
 * here. The picked image is decoded, cropped and scaled to a circle of avatarPixel side, written
 * as PNG to the app's files directory, and passed with its path to the callback. Only one callback
 * is held, so a second pick replaces the first. On any failure the stack trace is printed and the
 * callback is not called.
 */
package com.android.me.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// 头像：从相册选图，裁成 pixel x pixel 的圆形，保存为 PNG
public class PhotoUtil {
    /**
     * Lets onActivityResult recognise its own result among everything the host Activity forwards.
     */
    private static final int REQUEST_PICK_AVATAR = 0x7a01;

    public interface PhotoUtilCallBack {
        void onSuccess(String path, Bitmap photo);
    }

    private static PhotoUtil instance;
    private PhotoUtilCallBack callBack;
    /**
     * Side length in pixels for the next avatar; setAvatarPixel changes it for later picks only.
     */
    private int avatarPixel = 128;

    public static PhotoUtil getInstance() {
        if (instance == null) instance = new PhotoUtil();
        return instance;
    }

    public void setAvatarPixel(int pixel) {
        avatarPixel = pixel;
    }

    public void toGetCircleAvatar(Activity activity, PhotoUtilCallBack callBack) {
        this.callBack = callBack;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_AVATAR);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns at once for other request codes, a cancelled pick or an empty result.
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            // BitmapFactory returns null when the data cannot be decoded, and toCircle then
            // throws, which the catch absorbs.
            Bitmap picture = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap avatar = toCircle(picture, avatarPixel);
            // Each pick writes to the same name, overwriting the previous avatar.
            File file = new File(activity.getFilesDir(), "avatar.png");
            FileOutputStream out = new FileOutputStream(file);
            avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (callBack != null) callBack.onSuccess(file.getAbsolutePath(), avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取图片中间的正方形，缩放为 pixel x pixel，圆外透明
    private static Bitmap toCircle(Bitmap picture, int pixel) {
        // A 400x300 image gives side 300, left 50 and top 0, so the centred 300x300 square is
        // used.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        int left = (picture.getWidth() - side) / 2;
        int top = (picture.getHeight() - side) / 2;
        Bitmap circle = Bitmap.createBitmap(pixel, pixel, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first as a mask. With SRC_IN, the later bitmap keeps its
        // pixels only where that circle is, so the corners stay transparent; swapping the order
        // would lose the mask.
        canvas.drawCircle(pixel / 2f, pixel / 2f, pixel / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The centre square is scaled into the full pixel-by-pixel bitmap, so any image size gives
        // an avatar of the configured size.
        canvas.drawBitmap(picture, new Rect(left, top, left + side, top + side), new Rect(0, 0, pixel, pixel), paint);
        return circle;
    }
}
