/*
 * Shows a start screen while device GIFs load in the background, then opens MainUINew and closes
 * itself. onCreate starts an AsyncTask on ThreadUtil.executor. The task records its start time,
 * then on the worker thread checks for a first launch and loads device GIFs. Back on the main
 * thread it schedules the jump. The posted jump starts MainUINew, asks the launcher for a
 * home-screen shortcut only on a first launch, and finishes this activity; onDestroy drops any
 * jump still waiting on the handler.
 */
package com.tools.gifapp.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.funny.gifmaker.R;
import com.tools.gifapp.databinding.GuideBinding;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ThreadUtil;

import java.io.File;

public class GuideUI extends BaseActivity<GuideBinding> {

    private Context context;

    private Handler handler = new Handler();

    /**
     * Set as soon as a jump is posted, so scheduleMain posts at most one jump per activity
     * instance even if it is called again.
     */
    private boolean jumped;

    /**
     * Written on the worker thread in doInBackground and read later on the main thread inside the
     * posted jump, through createShortcut.
     */
    private boolean firstRun = false;

    private void scheduleMain(long delay) {
        if (!jumped) {
            jumped = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context, MainUINew.class);
                    context.startActivity(intent);
                    createShortcut();
                    finish();
                }
            }, delay);
        }
    }

    private void createShortcut() {
        if (firstRun) {
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // The shortcut targets this activity's own class, so tapping it opens this start
            // screen again.
            ComponentName comp = new ComponentName(AppUtils.getAppPackageName(), getComponentName().getClassName());
            shortcutIntent.setComponent(comp);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            // 不允许重复创建
            shortcut.putExtra("duplicate", false);

            // 需要现实的名称
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher); // 快捷方式的图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            sendBroadcast(shortcut);//发送广播。OK
        }
    }

    /**
     * A first launch means the database file named "gif" does not exist yet; once that file is
     * present, every later start reports false.
     */
    private boolean isFirstLaunch() {
        File dbPath = getDatabasePath("gif");
        return !dbPath.exists();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        jumped = false;
        new AsyncTask<Void, Void, Void>() {
            private long startTime = 0L;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            protected Void doInBackground(Void... params) {
                firstRun = isFirstLaunch();
                LocalGifDataSource.getInstance().loadDeviceGifs();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                long now = SystemClock.elapsedRealtime();
                // The delay is either 0 or a full 500 ms, not the time left over. If loading took
                // 200 ms, the jump waits another 500 ms, so 700 ms pass in all. If loading took
                // 800 ms, the jump happens at once.
                scheduleMain(now - startTime > 500 ? 0 : 500);
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every callback keeps a jump that was posted but has not run from starting
            // MainUINew after this activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
