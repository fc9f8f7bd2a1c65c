/*
 * Device helpers: a check for whether a package is installed, a check for mounted external
 * storage, and saving a view's drawing cache as a PNG under DCIM/TW. The screenshot path first
 * installs a permission callback on the shared BaseSdkTools instance and then requests
 * WRITE_EXTERNAL_STORAGE through that same instance. The image is written only inside the success
 * callback. On Android 10 and later it goes through MediaStore; on older versions it is written
 * straight to external storage and then media-scanned. Either way a toast confirms the save.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.dratetor.sdkpermission.EasyPermission;
import com.dratetor.sdkpermission.PermissionResultCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class DeviceUtil {

    private final static String TAG = "DeviceUtil";

    /**
     * Returns false for a null or empty name. Otherwise it trims the name and scans every
     * installed package for an exact match, so " com.x " matches an installed "com.x".
     */
    public static boolean isAppInstall(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        final String trimmedPkg = pkg.trim();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : installedPackages) {
            if (TextUtils.equals(packageInfo.packageName, trimmedPkg)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 截屏操作
     *
     * @param view
     */
    public static void screenshot(View view) {

        // The toasts and storage access use the SDK's stored activity, not the context of the view
        // being captured.
        Context context = BJMGFSdk.getDefault().activity;

        // The callback must be set before the request below, because that request is built from
        // the same BaseSdkTools permission slot.
        BaseSdkTools.getInstance().setPermission(EasyPermission.with(context, new PermissionResultCallBack() {
            @Override
            public void onBasicPermissionSuccess() {
                try {
                    // Null when the view's drawing cache is off or empty; compress would then
                    // throw, and the catch below only prints it.
                    Bitmap drawingCache = view.getDrawingCache();
                    //保存到本地
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //android10存验空间方法
                        ContentResolver resolver = context.getContentResolver();
                        ContentValues values = new ContentValues();
                        //文件名与相对路径
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "TW" + System.currentTimeMillis());
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/TW");
                        //文件类型
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

                        //找一个地方用来存放文件
                        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        OutputStream outputStream = resolver.openOutputStream(uri);

                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        drawingCache.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        ToastUtil.showMessage(context, SdkUtils.getString(context, "bjmgf_sdk_regist_shoot"));
                    } else {
                        //android 10之前方法
                        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "TW";
                        File file = new File(saveDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        //拼接文件名字
                        file = new File(file, "TW" + System.currentTimeMillis() + ".png");

                        //使用输出流把图片保存到本地
                        final FileOutputStream fos = new FileOutputStream(file);
                        drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();

                        //通知系统更新图片
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                ToastUtil.showMessage(context, SdkUtils.getString(context, "bjmgf_sdk_regist_shoot"));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while writing is printed and swallowed, so the caller never
                    // learns that the capture failed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBasicPermissionFailed() {
            }

            @Override
            public void onBasicPermissionFailedNeedRational() {
            }
        }));
        BaseSdkTools.getInstance().getPermission().permissions
                (Manifest.permission.WRITE_EXTERNAL_STORAGE).code(3155).request();
    }

    /*
        * 是否存在sd卡
        * @return
        */
    public static boolean isSDCardEnable() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount or any other state gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
