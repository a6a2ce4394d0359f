/*
 * Shows the result screen after a cleaning or speed-up action. A caller starts it through launch
 * with a source tag and a byte count, init reads both back from the Intent extras, and initTitle
 * turns them into the title and message text. The tag chooses the wording for each feature, and a
 * nonzero count chooses the "freed" or "done" message over the "nothing found" one. The back and
 * close buttons both just finish the screen. The bound view fields are assigned by
 * ClearFinishActivity_ViewBinding.
 */
package mwkj.dl.qlzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;

public class ClearFinishActivity extends BaseActivity {

    /**
     * Source tag read from the "fromType" extra. It stays null when the extra is missing, which
     * initTitle treats the same as empty.
     */
    private String mFromType;
    /**
     * Byte count from the "size" extra, defaulting to 0 when absent; zero selects the
     * nothing-to-clean messages.
     */
    private long mSize;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_close)
    ImageView ivClose;



    /**
     * Puts fromType and clearSize under the keys "fromType" and "size", which init reads back, so
     * the key strings must match on both sides or the values fall back to null and 0.
     * ClearMemoryActivity passes either the freed availMem difference in bytes or 0 when nothing
     * was freed.
     */
    public static void launch(Activity activity, String fromType, long clearSize) {
        Intent intent = new Intent(activity, ClearFinishActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("size", clearSize);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_clear_finish;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        // If there were no Intent, both fields would keep their defaults (null and 0) and
        // initTitle would show the generic text.
        if (getIntent() != null) {
            mFromType = getIntent().getStringExtra("fromType");
            mSize = getIntent().getLongExtra("size", 0);
        }
        // Must run after the extras are read, since initTitle branches on mFromType and mSize.
        initTitle();
        // Back and close only call finish(). ClearMemoryActivity finishes itself right after
        // launching this screen, so closing here does not return to it.
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonTools.setOnclickListener(ivClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks a feature-specific title from a nonempty tag, and uses mSize != 0 to choose between
     * two messages. For example, CLEAR_MEMORY with mSize 5242880 gives the speed-up title plus the
     * formatSiza text of that count; the same tag with 0 gives the already-clean text instead.
     */
    private void initTitle() {
        if (!StringUtils.isEmpty(mFromType)){
            // Only exactly zero means nothing was cleaned; any other value, including a negative
            // one, takes the cleaned branch.
            boolean hasClean = mSize!=0;
            // A nonempty tag that matches no case sets nothing, so both views keep whatever text
            // the layout gives them.
            switch (mFromType) {
                // ONCE_CLEAN and RUBBISH_DETAIL fall through to share one title and both messages.
                case FromType.ONCE_CLEAN:
                case FromType.RUBBISH_DETAIL:
                    tvTitle.setText("一键清理");
                    if(hasClean){
                        // Only the one-tap and memory cases show the formatted size; the other
                        // features only say the job is done.
                        tvContent.setText("清理完成\n为您释放 "+ StringUtils.formatSiza(mSize)+" 内存");
                    }else {
                        tvContent.setText("清理完成\n您的手机已经很干净");
                    }
                    break;
                case FromType.BIG_FILE_CLEAN:
                    tvTitle.setText("大文件清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n大文件清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有大文件");
                    }
                    break;
                case FromType.CLEAR_MEMORY:
                    tvTitle.setText("手机加速");
                    if(hasClean){
                        tvContent.setText("加速完成\n为您释放 "+ StringUtils.formatSiza(mSize)+" 内存");
                    }else {
                        tvContent.setText("加速完成\n您的手机已经很干净");
                    }
                    break;
                case FromType.SOFT_MANAGER:
                    tvTitle.setText("软件管理");
                    if(hasClean){
                        tvContent.setText("清理完成\n软件管理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有软件");
                    }
                    break;
                case FromType.VIDEO_CLEAR:
                    tvTitle.setText("视频清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n视频清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有视频");
                    }
                    break;
                case FromType.FILE_MANAGER_APK:
                    tvTitle.setText("安装包清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n安装包清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有安装包");
                    }
                    break;
                case FromType.FILE_MANAGER_ZIP:
                    tvTitle.setText("压缩包清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n压缩包清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有压缩包");
                    }
                    break;
                case FromType.FILE_MANAGER_MUSIC:
                    tvTitle.setText("音乐清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n音乐清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有音乐");
                    }
                    break;
                case FromType.PICK_OR_TAKE_IMAGE:
                    tvTitle.setText("相册清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n相册清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有图片");
                    }
                    break;
                case FromType.Wechat_Clean:
                    tvTitle.setText("微信清理");
                    if(hasClean){
                        tvContent.setText("清理完成\n微信清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有微信垃圾");
                    }
                    break;
                case FromType.QQ_Clean:
                    tvTitle.setText("QQ清理");
                    if(hasClean){
                        tvContent.setText("清理完成\nQQ清理已完成");
                    }else {
                        tvContent.setText("清理完成\n您的手机没有QQ垃圾");
                    }
                    break;
            }
        }else {
            // An empty or missing tag falls back to a generic title and the already-clean message,
            // whatever mSize holds.
            tvTitle.setText("清理完成");
            tvContent.setText("清理完成\n您的手机已经很干净");
        }
    }

}
