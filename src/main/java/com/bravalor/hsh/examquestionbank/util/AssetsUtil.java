/*
 * Copies the bundled asset shareLogo.jpg to the root of external storage and later reads that copy
 * back as a Bitmap, so readFromSD only finds a file after writeToSD has succeeded. Both methods
 * report the outcome to the user with short toasts; writeToSD returns nothing, while readFromSD
 * returns null when the file is missing.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {
    /**
     * 读取assets的图片存到sd卡中
     *
     * @param context Context
     */
    public static void writeToSD(Context context) {
        try {
            OutputStream myOutput = new FileOutputStream(
                    Environment.getExternalStorageDirectory() + "/shareLogo.jpg");
            InputStream myInput = context.getResources().getAssets().open("shareLogo.jpg");

            byte[] buffer = new byte[8192];
            // read returns the number of bytes it placed in the buffer, or -1 at end of stream;
            // only that count is written, so a final partial chunk (say 1000 of 8192 bytes) is
            // copied without padding.
            int length = myInput.read(buffer);
            while (length != -1) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.close();
            myInput.close();
            Toast.makeText(context, "已成功将图片保存在SD卡中", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any failure is printed and a failure toast is shown. The success toast is skipped
            // and the caller is not told.
            e.printStackTrace();
            Toast.makeText(context, "保存图片到SD卡失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 从SD卡读取图片文件
     *
     * @return Bitmap
     * @throws IOException
     */
    public static Bitmap readFromSD(Context context) throws IOException {
        Bitmap bm = null;
        String name = Environment.getExternalStorageDirectory() + "/shareLogo.jpg";
        File file = new File(name);
        // A missing file gives a toast and a null result; a file that exists but cannot be decoded
        // also ends in null, because BitmapFactory.decodeStream returns null.
        if (!file.exists()) {
            Toast.makeText(context, "没有要找的图片文件，未装入", Toast.LENGTH_SHORT).show();
            bm = null;
        } else {
            FileInputStream fis = new FileInputStream(name);
            bm = BitmapFactory.decodeStream(fis);
            fis.close();
        }
        return bm;
    }
}
