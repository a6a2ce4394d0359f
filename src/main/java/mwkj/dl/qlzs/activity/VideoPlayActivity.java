/*
 * Plays a video file. launch puts its path in the intent, init attaches a media controller and
 * starts playback, and onDestroy stops it.
 */
package mwkj.dl.qlzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.base.BaseActivity;

/**
 * Plays one video file with the system's media controls; back closes it.
 */
public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.video_view)
    VideoView videoView;

    /**
     * The "path" extra set here is read back in init.
     */
    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_play;
    }

    @Override
    protected void init() {
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the player when the screen ends.
        videoView.stopPlayback();
    }
}
