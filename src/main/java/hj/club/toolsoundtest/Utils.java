/*
 * Static helpers for an Android app: screen and system bar sizes, seconds-to-clock formatting,
 * keyword highlighting in a TextView, app name and version lookup, an email intent, process name
 * lookup, and file copy, create and delete. The methods share no state except DIRPATH, which
 * createRecordFile uses to build its paths. Several of them catch exceptions, print the stack
 * trace and return a default such as 480, 800 or null instead of throwing.
 */
package hj.club.toolsoundtest;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Utils {

    /**
     * Built once when the class loads. It ends with a slash, so createRecordFile can append a file
     * name directly.
     */
    public static final String DIRPATH = Environment.getExternalStorageDirectory().getPath()
            + "/SoundTest/AudioRecord/";


    /**
     * Only checks that the config_showNavigationBar resource exists, not its value, then returns
     * the framework's navigation_bar_height in pixels.
     */
    public static int getDaoHangHeight(Context context) {
        int resourceId = 0;
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    //判断是否有导航栏
    public static boolean navigationBarExist2(Activity activity) {
        // Compares the full display size, system bars included, with the size given to the app; a
        // difference in either dimension counts as a bar. Below API 17 the real metrics stay 0, so
        // the differences are negative and the result is false.
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Returns 0 when the framework has no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Turns seconds into a zero-padded HH:MM:SS string. For example 45 gives "00:00:45", 125 gives
     * "00:02:05" and 3605 gives "01:00:05". Hours of 100 or more print with three digits.
     */
    public static String timeMinSecond(int time) {

        String t = "";
        if (time < 60) {
            t = t + "00:00:";
        }
        if (time < 60 * 60 && time >= 60) {
            t = t + "00:";
        }
        if (time >= 60 * 60) {
            int h = time / (60 * 60);
            if (h < 10) {
                t = t + "0" + String.valueOf(h) + ":";
            } else {
                t = t + String.valueOf(h) + ":";
            }

            time = time % (60 * 60);
            // After the hours are taken off, a remainder under 60 skips the minute branch below,
            // so "00:" is added here to fill the minutes.
            if (time < 60) {
                t = t + "00:";
            }
        }
        if (time >= 60) {
            int m = time / (60);
            if (m < 10) {
                t = t + "0" + String.valueOf(m) + ":";
            } else {
                t = t + String.valueOf(m) + ":";
            }
            time = time % (60);

        }

        if (time < 10) {
            t = t + "0" + String.valueOf(time);
        } else {
            t = t + String.valueOf(time);
        }

        return t;
    }


    public static boolean randomLogoAD(Context context) {


        // Math.random() is uniform in [0, 1), so this returns true on about 60% of calls.
        if (Math.random() > 0.4) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Colours and underlines every match of keyWord. A null or blank keyword, or no match, leaves
     * the view untouched. The text is rebuilt from getText().toString(), so spans already on it
     * are dropped.
     */
    public static void setTextViewKeyWordLight(TextView textView, String keyWord, int color) {
        try {
            if (keyWord == null || keyWord.trim().isEmpty()) {
                return;
            }
            String content = textView.getText().toString();
            Spannable spanText = new SpannableStringBuilder(content);
            int indexOf = content.indexOf(keyWord);
            if (indexOf < 0) {
                return;
            }
            spanText.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new UnderlineSpan(), indexOf, indexOf + keyWord.length(), 0);
            while (indexOf >= 0) {
                // Each search starts after the end of the last match, so overlapping matches are
                // skipped: "aa" in "aaa" marks only the first two characters. The loop ends when
                // indexOf returns −1.
                indexOf = content.indexOf(keyWord, indexOf + keyWord.length());
                if (indexOf > 0) {
                    spanText.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new UnderlineSpan(), indexOf, indexOf + keyWord.length(), 0);
                }
            }
            textView.setText(spanText);
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Reads the deprecated Display.getWidth() and casts it to short. It falls back to 480 if
     * anything throws.
     */
    @SuppressWarnings("deprecation")
    public static short getWidth(Context mContext) {
        short Width = 480;
        try {
            Width = (short) ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getWidth();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return Width;
    }

    /**
     * widthPixels from getMetrics, which gives the size available to the app; 480 is returned if
     * the lookup throws.
     */
    public static int getWidthM(Activity mContext) {
        int Width = 480;
        try {
            android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);

            Width = dm.widthPixels;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return Width;
    }

    /**
     * Same as getWidthM but returns heightPixels, falling back to 800.
     */
    public static int getHeightM(Activity mContext) {

        int Height = 800;
        try {
            android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);

            Height = dm.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return Height;
    }

    /**
     * Same approach as getWidth with Display.getHeight(), falling back to 800.
     */
    @SuppressWarnings("deprecation")
    public static short getHeight(Context mContext) {
        short Height = 800;
        try {
            Height = (short) ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getHeight();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return Height;
    }

    /**
     * Returns the versionName from the manifest, or null when the package lookup fails.
     */
    public static String getVersionName(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);

        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        if (info != null) {
            String version = info.versionName;

            return version;
        } else {
            return null;
        }
    }


    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps. Subject and body
     * are empty and only the recipient is filled in. If no app can handle it, the exception is
     * caught and printed.
     */
    public static void shareByEmailText(Context mContext, String email) {
        try {

            Uri uri = Uri.parse("mailto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);

            it.putExtra(Intent.EXTRA_SUBJECT, "");
            it.putExtra(Intent.EXTRA_TEXT, "");
            it.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

            mContext.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the label resource id to a string. It returns null only when the package lookup
     * throws NameNotFoundException.
     */
    public static String getAppName(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);

            return mContext.getResources().getString(info.applicationInfo.labelRes);
        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        return null;

    }



    /**
     * Copies in 1444-byte chunks and prints the running byte count after each one. A missing
     * source does nothing, and an existing target is overwritten because FileOutputStream
     * truncates it.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0; // 读取的字节数
            int bytesum = 0;
            InputStream in = null;
            OutputStream out = null;

            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                in = new FileInputStream(oldPath); //读入原文件
                out = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];

                while ((byteread = in.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    out.write(buffer, 0, byteread);

                }

                in.close();
                out.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }


    }

    /**
     * Searches the running processes for the given pid. It returns null if the service or the list
     * is unavailable, or if no process matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }




    /**
     * 创建音频文件
     *
     * @param name
     * @return
     * @throws IOException
     */
    public static File createRecordFile(String name) throws IOException {
        // Creates DIRPATH and its parents if needed, then an empty file with the given name. An
        // existing file is returned unchanged, not truncated, and createNewFile can throw
        // IOException.
        File myRecAudioDir = new File(DIRPATH);
        if (!myRecAudioDir.exists()) {
            myRecAudioDir.mkdirs();
        }
        String path = DIRPATH + name;
        File tmpFile = new File(path);

        if (!tmpFile.exists()) {
            tmpFile.createNewFile();
        }

        return tmpFile;
    }

    /**
     * Deletes the files inside path and, recursively, inside its subdirectories, but leaves every
     * directory in place, path included. Returns true only if at least one direct subdirectory was
     * found, and false for a missing path, a plain file or a directory holding only files.
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Checks for a trailing separator so that child paths never contain a doubled
            // separator.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(temp.getPath());//先删除文件夹里面的文件
                flag = true;
            }
        }
        return flag;
    }







}
