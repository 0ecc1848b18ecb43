/*
 * Measures and clears the app's files directory. getDirSize(File) walks the tree to a byte count,
 * getDirSize(double) turns that count into text with a unit, and getAppCacheSize chains the two.
 * clearAppCache empties the same directory through deleteRecursive, then drops the app's connector
 * and restarts the message service.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

import com.zalravel.android.simple.app.AppState;

/*
 * 文件缓存管理工具类。
*/
public class FileUtils {

    /***
     * 迭代文件夹获取文件大小，单位byte
     */
    public static long getDirSize(File file) {
        long size = 0;
        try {
            File[] children = file.listFiles();
            // Recurses into subdirectories and adds plain file lengths. Any exception during the
            // walk is printed and the total summed so far is returned.
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory())
                    size += getDirSize(children[i]);
                else
                    size += children[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 把字节数格式化为带单位的文本
     *
     * @param size
     * @return
     */
    public static String getDirSize(double size) {
        double gSize = 0;//以GB计的大小
        double mSize = 0;//以MB计的大小
        double kSize = 0;//以KB计的大小
        // All three unit sizes are worked out first. The first one below 1 decides the unit, and
        // values above the KB range are rounded to two places, half up.
        gSize = size / 1024 / 1024 / 1024;
        mSize = size / 1024 / 1024;
        kSize = size / 1024;
        String sizeStr = "";
        // Example: 1536 bytes gives kSize 1.5 and mSize under 1, so the result is "1.50KB". 500
        // bytes stays in bytes and prints as "500.0Byte", because size is a double.
        if (kSize < 1) {//小于1kb
            sizeStr = size + "Byte";
        } else if (mSize < 1) {
            //大于1kb小于1M
            BigDecimal big = new BigDecimal(Double.toString(kSize));
            //保留2位小数，四舍五入
            sizeStr = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";

        } else if (gSize < 1) {
            //大于1M小于1GB
            BigDecimal big = new BigDecimal(Double.toString(mSize));
            sizeStr = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }else{
            // From 1024 GB upward the value is divided by 1024 again and labelled TB, e.g. 2048 GB
            // becomes "2.00TB".
            if(gSize<1024){
                //大于1GB小于1024GB
                BigDecimal big = new BigDecimal(Double.toString(gSize));
                sizeStr = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            }else{
                //大于1024GB
                BigDecimal big = new BigDecimal(gSize / 1024);
                sizeStr = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
            }
        }
        return sizeStr;
    }

    /***
     * 获取App缓存数据
     */
    public static String getAppCacheSize(Context context) {
        // Builds the path from the package name, the same path that clearAppCache deletes.
        File file = new File(new StringBuilder()
                .append("/data/data/")
                .append(context.getPackageName())
                .append("/files").toString());
        return getDirSize(getDirSize(file));
    }

    /***
     * 递归删除整个文件夹,
     *
     * @param dir      要删除的目录或文件路径，为空时不做处理。
     * @param isDelSrc 是否删除本目录
     */
    public static void deleteRecursive(String dir, boolean isDelSrc) {
        if (TextUtils.isEmpty(dir))
            return;

        try {
            File current = new File(dir);
            // Children are always deleted with isDelSrc true, so passing false for the root
            // empties it but keeps the root directory itself.
            if (current.isDirectory()) {
                File[] files = current.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i].getAbsolutePath(), true);
                }
            }

            if (isDelSrc) {
                if (!current.isDirectory()) {
                    current.delete();
                } else if (current.listFiles().length == 0) {
                    current.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //工具清除缓存
    public static void clearAppCache(Context mContext) {
        String path = new StringBuilder().append("/data/data/").append(mContext.getPackageName()).append("/files").toString();
        deleteRecursive(path, true);
        // Runs after the deletion, so the message service restarts with no connector and with the
        // files directory already emptied.
        AppState.getInstance().connector = null;
        AppState.getInstance().startMessageService();
    }
}
