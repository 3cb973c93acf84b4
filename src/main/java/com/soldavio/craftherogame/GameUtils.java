/*
 * Ends the game in two steps: finish the activity now, then run an ExitRunnable on the main thread
 * after a 500 ms delay.
 */
package com.soldavio.craftherogame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenbevio.helper.ExitRunnable;

/**
 * 游戏退出
 */
public class GameUtils {

    /**
     * Finishes the game activity, then ends the process once the finish has been handled.
     */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        new Handler(Looper.getMainLooper()).postDelayed(new ExitRunnable(), 500);
    }
}
