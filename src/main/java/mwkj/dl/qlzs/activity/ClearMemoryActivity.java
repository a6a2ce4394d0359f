/*
 * Frees memory by asking the system to kill background processes, measures the gain, and animates
 * it before handing off to ClearFinishActivity. init starts an AsyncTask whose background step
 * reads available memory, kills every package of every running process, and returns the byte
 * difference. onPostExecute then either animates the MovingDotView and, once progress reaches 1,
 * schedules the result screen two seconds later through GoHandler, or opens the result screen at
 * once when nothing was freed. onDestroy stops the animation, drops the posted runnable by its
 * token and cancels the task. getClearMemory and getAvailMemory measure in megabytes and are not
 * called from init.
 */
package mwkj.dl.qlzs.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.util.List;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.GoHandler;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.MovingDotView;

public class ClearMemoryActivity extends BaseActivity {

    private final static String TAG = "ClearMemoryActivity";

    @BindView(R.id.dot_view)
    MovingDotView mMovingDotView;
    /**
     * Kept in a field so onDestroy can cancel it; a cancelled AsyncTask skips onPostExecute.
     */
    private AsyncTask<Void, Integer, Long> mAsyncTask;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_memory)
    TextView tvMemory;


    @Override
    protected int getLayoutId() {
        return R.layout.act_clear_memory;
    }

    @Override
    protected void init() {
        mAsyncTask = new AsyncTask<Void, Integer, Long>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Long doInBackground(Void... voids) {
                // Runs on a worker thread, so the process queries and kill requests stay off the
                // UI thread.
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi);
                // availMem is in bytes and is read before any kill, so the returned difference is
                // the gain. For example, 1,000,000,000 before and 1,052,428,800 after returns
                // 52,428,800; it can be zero or negative if memory use rose in the meantime.
                long availMemBefore = mi.availMem;
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                        .getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                    // No importance filter here: every listed process is passed on.
                    killBackgroundProcesses(activityManager, info);
                }
                activityManager.getMemoryInfo(mi);
                return mi.availMem - availMemBefore;
            }

            @Override
            protected void onPostExecute(Long result) {
                if (mMovingDotView != null) {
                    // Only a positive gain is animated; zero or negative goes straight to the
                    // result screen with size 0.
                    if (result > 0) {
                        String memory = StringUtils.formatSiza(result);
                        // The text before the first space is parsed as a float and rounded, so a
                        // result formatted as "12.6 MB" sets progress 13; this depends on
                        // formatSiza putting the number first.
                        String[] split = memory.split(" ");
                        if (split!=null&&split.length>0){
                            mMovingDotView.setProgress(Math.round(Float.parseFloat(split[0].trim())));
                        }
                        mMovingDotView.setToProgress(0);
                        mMovingDotView.startAnimation(0, 1, 0);
                        mMovingDotView.setChangeListener(new MovingDotView.OnAnimatorChangeListener() {
                            @Override
                            public void onProgressChanged(float progress) {
                                // The hand-off runs only when the reported progress equals exactly
                                // 1.
                                if (progress == 1) {
                                    mMovingDotView.stopAnimation();
                                    mMovingDotView.setVisibility(View.GONE);
                                    ivFinish.setVisibility(View.VISIBLE);
                                    tvMemory.setText("已为您释放"+StringUtils.formatSiza(result)+"内存");
                                    Toast.makeText(ClearMemoryActivity.this,"清理成功",Toast.LENGTH_SHORT).show();
                                    // The 2000 ms delay keeps the freed amount on screen before
                                    // the result page opens. Posted under this activity as token, so
                                    // onDestroy can drop it when the user leaves first.
                                    GoHandler.getInstance().postAtTime(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The exact byte gain, not the rounded display value,
                                            // is passed to the result screen.
                                            ClearFinishActivity.launch(ClearMemoryActivity.this,FromType.CLEAR_MEMORY,result);
                                            finish();
                                        }
                                    }, ClearMemoryActivity.this, SystemClock.uptimeMillis() + 2000);
                                }
                            }
                        });
                    } else {
                        // No gain: hands off at once with 0, so ClearFinishActivity shows its
                        // already-clean wording.
                        ClearFinishActivity.launch(ClearMemoryActivity.this,FromType.CLEAR_MEMORY,0);
                        finish();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }
        };
        mAsyncTask.execute();
    }

    /**
     * Strips the ":suffix" from the process name only for logging; the kill loop uses
     * info.pkgList. Exceptions are caught and printed, so one failing process does not stop the
     * loop in doInBackground.
     */
    public void killBackgroundProcesses(ActivityManager am, ActivityManager.RunningAppProcessInfo info) {
        try {
            String pkgName = info.processName;
            if (pkgName.indexOf(":") != -1) {
                pkgName = pkgName.split(":")[0];
            }
            Log.d(TAG, "packageName 1 : " + pkgName);
            Log.d(TAG, "packageName 2 : " + getPackageName());
            //info.pkgList，有可能不止一个，所以这里，我还是循环更新kill结束，确保全部杀死
            for (String packageName : info.pkgList) {
                Log.d(TAG, "packageName 3 : " + packageName);
                am.killBackgroundProcesses(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills only processes whose importance number is above IMPORTANCE_VISIBLE, which spares
     * foreground and visible ones. It returns the gain in whole megabytes rather than bytes.
     */
    private long getClearMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        activityManager.getRunningServices(100);
        long memoryInfoBefore = getAvailMemory(ClearMemoryActivity.this);
        Log.d(TAG, "-----------before memory info : " + memoryInfoBefore);
        if (appProcesses != null) {
            for (int index = 0; index < appProcesses.size(); index++) {
                ActivityManager.RunningAppProcessInfo rprocess = appProcesses.get(index);
                Log.d(TAG, "process name : " + rprocess.processName);
                Log.d(TAG, "importance : " + rprocess.importance);
                int importance = rprocess.importance;
                if (importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    String[] pkgList = rprocess.pkgList;
                    for (int i = 0; i < pkgList.length; i++) {
                        String pkgName = pkgList[i];
                        Log.d(TAG, "It will be killed, package name : " + pkgName);
                        activityManager.killBackgroundProcesses(pkgName);
                    }
                }
            }
        }
        long memoryInfoAfter = getAvailMemory(ClearMemoryActivity.this);
        Log.d(TAG, "----------- after memory info : " + memoryInfoAfter);
        return memoryInfoAfter - memoryInfoBefore;
    }

    private long getAvailMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Log.d(TAG, "可用内存---->>>" + memoryInfo.availMem / (1024 * 1024));
        // Integer division truncates to whole megabytes; for example, 1,610,612,735 bytes gives
        // 1535.
        return memoryInfo.availMem / (1024 * 1024);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMovingDotView!=null){
            mMovingDotView.stopAnimation();
        }
        // Removes only what was posted with this activity as the token, so the delayed launch
        // never fires after the user leaves.
        GoHandler.getInstance().removeCallbacksAndMessages(this);
        if (mAsyncTask != null) {
             // Passing true also interrupts doInBackground if it is still running.
             mAsyncTask.cancel(true);
        }
    }
}
