/*
 * Process-wide crash handler. install keeps the previous default uncaught-exception handler and
 * puts this singleton in its place. On a crash, uncaughtException keeps the stack trace, logs it
 * and saves it through AppState. It restarts through tztRestartActivity when the page given to
 * setCurrentPage is not showing MainActivity.launchForm, then ends the process. isHandled returns
 * true for every throwable, so the previous handler is never called.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created on the first getInstance call; isInstanceNull reports whether that has happened yet.
     */
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Set by setCurrentPage and read on a crash as a PhoneViewGroup when AppState.config.enabled,
     * else as a PadViewGroup. If it was never set, the lookup throws and no restart happens.
     */
    private ViewGroupBase currentPage;

    private static String lastStackTrace;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    private boolean isHandled(Throwable e) {
        return true;
    }

    public static boolean isInstanceNull() {
        return instance == null;
    }

    public void install(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setCurrentPage(ViewGroupBase viewgroup) {
        currentPage = viewgroup;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        lastStackTrace = Log.getStackTraceString(ex);

        boolean shouldRestart = false;

        boolean handleSystemLevel = false;

        try {
            if (isHandled(ex) || defaultHandler == null) {
                handleSystemLevel = false;
            } else {
                handleSystemLevel = true;
            }
        } catch (Exception ep) {
            handleSystemLevel = false;
        }

        if (handleSystemLevel) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Log.e("uncaughtException", lastStackTrace);

            try {
                AppState.getInstance().saveData(lastStackTrace);
            } catch (Exception exe) {
                // ignore exceptions
            }

            try {
                int curcode = 0;
                if (AppState.config.enabled) {
                    // The phone layout keeps the form id as the text tag of its current view; the
                    // pad layout keeps it in currentFormId.
                    curcode = AppUtil.parseInt(((PhoneViewGroup) currentPage).currentView.getTag().toString());
                } else {
                    curcode = ((PadViewGroup) currentPage).currentFormId;
                }

                // A crash on the launch form itself ends without a relaunch. For example, with
                // launchForm 2049, a crash on form 1636 restarts the app.
                if (MainActivity.launchForm != curcode) {
                    shouldRestart = true;
                }
            } catch (Exception exe) {
                Log.e("tztRestartActivity", Log.getStackTraceString(exe));
            }

            if (shouldRestart) {
                try {
                    Intent restartIntent = new Intent(AppState.activity, tztRestartActivity.class);
                    restartIntent.putExtra("restarttype", "uncaughtexception");
                    AppState.activity.startActivity(restartIntent);
                } catch (Exception exe) {
                    Log.e("tztRestartActivity", Log.getStackTraceString(exe));
                }
            }

            // With useCache off the process is killed at once; otherwise System.exit(10) ends it.
            if (!AppState.config.useCache) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            System.exit(10);
        }
    }

}
