/*
 * One-step cleanup page. Registering with EventBus in init delivers the sticky type-102 message
 * carrying rubbish groups. An AsyncTask then deletes the file paths of groups whose label matches
 * and sums every group's size. The total sets a dot-view animation; when it ends, the page shows
 * the freed amount and posts a delayed launch of ClearFinishActivity. An empty list or a zero
 * total goes straight to that page with 0. onDestroy unregisters, stops the animation, removes
 * posted runnables by token and cancels the task.
 */
package mwkj.dl.qlzs.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.EventMessage;
import mwkj.dl.qlzs.bean.RubbishGroup;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.GoHandler;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.MovingDotView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnceCleanActivity extends BaseActivity {

  @BindView(R.id.iv_finish) ImageView ivFinish;
  @BindView(R.id.tv_memory) TextView tvMemory;
  @BindView(R.id.dot_view) MovingDotView mMovingDotView;

  /**
   * Written only by onReceiveMsg, which clears it and refills it before each task starts; read by
   * the background task.
   */
  private List<MultiItemEntity> mRubbishList = new ArrayList<>();
  /**
   * Running total added to by doInBackground; it starts at 0 and nothing here sets it back.
   */
  private long cacheSize;

  @Override protected int getLayoutId() {
    return R.layout.act_clear_memory;
  }

  @Override protected void init() {
    // The subscriber is sticky, so registering immediately delivers the last posted EventMessage
    // on the main thread; init needs no other trigger.
    EventBus.getDefault().register(this);
  }

  private AsyncTask<Void, Integer, Long> mAsyncTask;

  private void initTask() {
    mAsyncTask = new AsyncTask<Void, Integer, Long>() {
      @Override protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override protected Long doInBackground(Void... params) {
        for (int i = 0; i < mRubbishList.size(); i++) {
          // Every element is cast to RubbishGroup, so any other MultiItemEntity in the list throws
          // ClassCastException on the background thread.
          RubbishGroup group = (RubbishGroup) mRubbishList.get(i);
          // Groups are chosen by their label text. For "缓存垃圾" on Android M and later, each
          // sub-item path is deleted. Below M, FileManager.freeStorageAndNotify is called instead
          // and no paths are touched.
          if (group.
            getContent().
            equals("缓存垃圾")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              List<RubbishInfo> subItems = group.getSubItems();
              if (!CollectionUtils.isEmpty(subItems)) {
                for (RubbishInfo ri : subItems) {
                  if (!StringUtils.isEmpty(ri.getPath())) {
                    FileManager.getInstance(OnceCleanActivity.this).deleteDir(new File(ri.getPath()));
                  }
                }
              }
            } else {
              FileManager.getInstance(OnceCleanActivity.this).freeStorageAndNotify();
            }
          } else if (group.
            getContent().
            equals("无用安装包") || group.getContent().equals("卸载残留")) {
            List<RubbishInfo> subItems = group.getSubItems();
            if (!CollectionUtils.isEmpty(subItems)) {
              for (RubbishInfo ri : subItems) {
                if (!StringUtils.isEmpty(ri.getPath())) {
                  FileManager.getInstance(OnceCleanActivity.this).deleteDir(new File(ri.getPath()));
                }
              }
            }
          }
          // The size is added for every group, matched or not. For example, groups of 10 MB and 5
          // MB give a 15 MB total.
          cacheSize+=group.getSize();
        }
        return cacheSize;
      }

      @Override protected void onPostExecute(final Long result) {
        if (mMovingDotView != null) {
          if (result>0) {
            // The formatted size is split at spaces and its first token is rounded to an int as
            // the dot view's starting progress. If it yields "12.6 MB", split[0] is "12.6" and the
            // progress is 13. A non-numeric first token makes parseFloat throw.
            String[] split = StringUtils.formatSiza(result).split(" ");
            if (split != null && split.length > 0) {
              mMovingDotView.setProgress(Math.round(Float.parseFloat(split[0].trim())));
            }
            mMovingDotView.setToProgress(0);
            // The animation runs from 0 to 1, and the listener below acts only when the value
            // equals exactly 1f.
            mMovingDotView.startAnimation(0f, 1f, 0);
            mMovingDotView.setChangeListener(new MovingDotView.OnAnimatorChangeListener() {
              @Override public void onProgressChanged(float value) {
                if (value == 1f) {
                  mMovingDotView.stopAnimation();
                  mMovingDotView.setVisibility(View.GONE);
                  ivFinish.setVisibility(View.VISIBLE);
                  tvMemory.setText("已为您释放"+StringUtils.formatSiza(result)+"内存");
                  Toast.makeText(OnceCleanActivity.this,"清理成功",Toast.LENGTH_SHORT).show();

                  // Waits 2000 ms so the finish state stays on screen before the next page opens.
                  // Posted under this activity as token, so onDestroy can drop it.
                  GoHandler.getInstance().postAtTime(new Runnable() {
                    @Override public void run() {
                      ClearFinishActivity.launch(OnceCleanActivity.this,FromType.ONCE_CLEAN,result);
                      finish();
                    }
                  },OnceCleanActivity.this,SystemClock.uptimeMillis()+2000);
                }
              }
            });
          }else {
            // A zero total skips the animation and opens the finish page with 0 at once.
            ClearFinishActivity.launch(OnceCleanActivity.this,FromType.ONCE_CLEAN,0L);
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

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onReceiveMsg(EventMessage msg) {
    if (msg != null) {
      // Only type 102 is handled. A null or empty rubbish list opens the finish page with 0 and
      // starts no task.
      if (msg.getType() == 102) {//接收垃圾信息
        if (CollectionUtils.isEmpty(msg.getRubbishList())){
          ClearFinishActivity.launch(OnceCleanActivity.this,FromType.ONCE_CLEAN,0L);
          finish();
        }else {
          mRubbishList.clear();
          mRubbishList.addAll(msg.getRubbishList());
          // Each accepted message starts a new task and overwrites mAsyncTask, so onDestroy can
          // cancel only the latest one.
          initTask();
        }
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (mMovingDotView != null) mMovingDotView.stopAnimation();
    // Removes by the token this activity passed to postAtTime, so a pending launch of the finish
    // page does not run after destruction.
    GoHandler.getInstance().removeCallbacksAndMessages(this);
    if (mAsyncTask!=null){
      // Once cancelled, an AsyncTask does not call onPostExecute, so no UI work from it reaches a
      // destroyed activity.
      mAsyncTask.cancel(true);
    }

  }
}
