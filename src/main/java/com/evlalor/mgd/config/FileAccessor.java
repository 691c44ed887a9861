/*
 * Computes external-storage folder paths once, when the class loads, and provides file helpers
 * around them. initFileAccess creates the folders up front. Each get...PathName method re-checks
 * that storage is mounted and creates its folder if needed, returning null with a toast on
 * failure, so callers must handle null. Other helpers read a text file into one string, split a
 * file name into a two-level folder, extract names from paths, and delete or rename files and
 * directory trees.
 */
package com.evlalor.mgd.config;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileAccessor {
    public static final String TAG = "com.evlalor.mgd.config.FileAccessor";

    /**
     * Creates the root with mkdirs first, because the voice, image and file folders use mkdir,
     * which makes only the last level. IMESSAGE_FILE sits under the root, so its mkdir needs the
     * root to exist already. The COS folder uses mkdirs since its parent /ih/resource is not made
     * by the earlier calls.
     */
    public static void initFileAccess() {
        File folder;
        folder = new File(APPS_ROOT_DIR);
        if (!folder.exists()) folder.mkdirs();
        folder = new File(IMESSAGE_VOICE);
        if (!folder.exists()) folder.mkdir();
        folder = new File(IMESSAGE_IMAGE);
        if (!folder.exists()) folder.mkdir();
        folder = new File(IMESSAGE_FILE);
        if (!folder.exists()) folder.mkdir();

        // 腾讯cos云数据私有资源本地存放路径
        folder = new File(CosPrivatePath);
        if (!folder.exists()) folder.mkdirs();
    }

    public static String readContentByFile(String filePath) {

        // Returns null for a missing file or a read error. Each line is trimmed and appended with
        // no separator, so line breaks and indentation disappear: lines "  a" and " b " become
        // "ab".
        File templateFile = new File(filePath);

        if (!templateFile.exists()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        BufferedReader br = null;

        try {

            br = new BufferedReader(new FileReader(templateFile));
            String cont = "";
            while ((cont = br.readLine()) != null) {
                sb.append(cont.trim());
            }

            return sb.toString().trim();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing in finally releases the reader on both the success return and the
                    // exception path.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 通过文件名取得文件的二级路径(做缓存)
     *
     * @param fileName 文件名
     * @return 二级路径
     */
    public static String getSecondLevelDirectory(String fileName) {

        // Uses the first four characters as two folder levels, e.g. "abcdef.jpg" gives "ab/cd";
        // empty names or names shorter than four characters return null.
        if (TextUtils.isEmpty(fileName) || fileName.length() < 4) return null;

        String first = fileName.substring(0, 2);
        String second = fileName.substring(2, 4);

        return first + File.separator + second;
    }


    // Sd卡上存放数据的根目录
    public static final String APPS_ROOT_DIR = getExternalStorePath() + "/ih/real";

    // 语音保存目录
    public static final String IMESSAGE_VOICE = getExternalStorePath() + "/ih/real";

    // 图片保存目录
    public static final String IMESSAGE_IMAGE = getExternalStorePath() + "/ih/real";

    // 文件保存目录
    public static final String IMESSAGE_FILE = getExternalStorePath() + "/ih/real/file";

    // 腾讯Cos云数据私有资源路径
    public static final String CosPrivatePath = getExternalStorePath() + "/ih/resource" + "/" + SConstant.OrgCode;

    /**
     * Unlike the constants above, this calls getExternalStorageDirectory directly without a
     * mounted check and points at the DCIM folder.
     */
    public static final String SYSTEM_PICTURE_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;

    /**
     * All four path getters follow the same pattern: a toast and null when storage is unmounted or
     * the folder cannot be created, otherwise the existing or new folder. IMESSAGE_VOICE and
     * IMESSAGE_IMAGE hold the same path as APPS_ROOT_DIR, so the voice and image getters return
     * one folder.
     */
    public static File getVoicePathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage("储存卡已拔出，语音功能将暂时不可用");
            return null;
        }
        File path = new File(IMESSAGE_VOICE);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                ToastUtil.showMessage("Path to file could not be created");
                return null;
            }
        }
        return path;
    }

    public static File getFilePathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage("储存卡已拔出，语音功能将暂时不可用");
            return null;
        }
        File path = new File(IMESSAGE_FILE);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                ToastUtil.showMessage("Path to file could not be created");
                return null;
            }
        }
        return path;
    }

    public static File getImagePathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage("储存卡已拔出，语音功能将暂时不可用");
            return null;
        }
        File path = new File(IMESSAGE_IMAGE);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                ToastUtil.showMessage("Path to file could not be created");
                return null;
            }
        }
        return path;
    }

    /**
     * 腾讯Cos云数据私有资源本地存放路径
     *
     * @return
     */
    public static File getCosPrivatePathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage("储存卡已拔出，语音功能将暂时不可用");
            return null;
        }
        File path = new File(CosPrivatePath);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                ToastUtil.showMessage("Path to file could not be created");
                return null;
            }
        }
        return path;
    }

    /**
     * 通过文件路径取文件名
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        // Keeps the text after the last "/", e.g. "/a/b/c.txt" gives "c.txt". A path without "/"
        // is returned whole, and one ending in "/" gives an empty string.
        String filename = path;
        int pos = path.lastIndexOf("/");
        if (pos != -1) filename = path.substring(pos + 1, path.length());

        return filename;
    }

    /**
     * 取外部存储设备的路径
     *
     * @return 外部存储设备的路径
     */
    public static String getExternalStorePath() {
        // Returns null when storage is not mounted. The path constants above are built from this
        // at class load, so in that case they start with the text "null".
        if (isExistExternalStore()) return Environment.getExternalStorageDirectory().getAbsolutePath();

        return null;
    }

    /**
     * 外部存储设备是否存在
     *
     * @return 存在 true 不存在 false
     */
    public static boolean isExistExternalStore() {
        // 判读是否存在sd卡
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 取程序上下文路径
     *
     * @return 上下文路径
     */
    public static String getAppContextPath() {
        return MyApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    public static String getFileUrlByFileName(String fileName) {
        // Joins the image folder, the two-level folder and the name, e.g. "abcdef.jpg" becomes
        // IMESSAGE_IMAGE/ab/cd/abcdef.jpg. A name shorter than four characters puts the text
        // "null" in the middle.
        return IMESSAGE_IMAGE + File.separator + getSecondLevelDirectory(fileName) + File.separator + fileName;
    }

    /**
     * 遍历删除应用所有文件
     *
     * @param file
     */
    public static void deleteFolder(File file) {
        // Deletes depth first, removing children before their directory, because File.delete does
        // not remove a non-empty directory. A missing path returns at once, and the results of
        // delete are not checked.
        if (!file.exists()) {
            return;
        } else {
            if (file.isDirectory()) {
                for (File childFile : file.listFiles()) {
                    deleteFolder(childFile);
                }
            }
            file.delete();
        }
    }

    /**
     * 删除应用存在本地的数据
     */
    public static void deleteAppDate(Activity activity) {
        // getFilesDir().getParent() is the app's private data directory; the shared_prefs, cache,
        // files and databases trees under it are removed.
        String path = activity.getFilesDir().getParent();
        File prefsFile = new File(path + "/shared_prefs");
        File cacheFile = activity.getCacheDir();
        File filesFile = activity.getFilesDir();
        File dataBase = new File(path + "/databases");
        deleteFolder(prefsFile);
        deleteFolder(cacheFile);
        deleteFolder(filesFile);
        deleteFolder(dataBase);
    }

    /**
     * 删除指定路径数组中的所有文件
     *
     * @param mDeletefilepaths
     */
    public static void delFiles(ArrayList<String> mDeletefilepaths) {
        for (String path : mDeletefilepaths) {
            // Null and empty entries are skipped, and the results of delFile are ignored.
            if (!TextUtils.isEmpty(path)) delFile(path);
        }
    }

    /**
     * 删除指定路径的文件
     *
     * @param filePath
     */
    public static boolean delFile(String filePath) {
        File file = new File(filePath);
        // A missing file counts as success and returns true; otherwise the result of File.delete
        // is returned.
        if (!file.exists()) return true;
        return file.delete();
    }


    /**
     * 重命名文件
     *
     * @param fileDir
     * @param oldName
     * @param newName
     */
    public static void renameTo(String fileDir, String oldName, String newName) {
        // Names are appended straight to fileDir, so fileDir must end with a separator, e.g. "/x/"
        // + "a.txt". Any empty argument or a missing old file leaves everything unchanged, and the
        // rename result is not reported.
        if (TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(oldName) || TextUtils.isEmpty(newName)) return;
        File oldFile = new File(fileDir + oldName);
        File newFile = new File(fileDir + newName);
        if (oldFile.exists()) oldFile.renameTo(newFile);
    }
}
