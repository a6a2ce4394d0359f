/*
 * Shows the file-cleaning menu: a title bar with a back button above a vertical list of six file
 * categories, each an IconBean with a label, an icon and a caption. getLayoutId names the layout,
 * and init fills it. init pads the title bar for the status bar, sets the title, builds the
 * category list and then hands that list to a FileTypeAdapter on the RecyclerView.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.FileTypeAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.StatusBarUtil;

public class FileClearActivity extends BaseActivity {

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;

    private List<IconBean> mFileTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.act_file_clear;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);

        tvTitle.setText("文件清理");

        // initData must run first, since initRvFile hands mFileTypes to the adapter and would
        // pass null otherwise.
        initData();
        initRvFile();
    }

    private void initData() {
        // The back button only closes this screen.
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order of these adds is the order in which the categories are passed to the adapter,
        // so reordering them reorders the rows.
        mFileTypes = new ArrayList<>();
        mFileTypes.add(new IconBean("相册清理", getResources().getDrawable(R.mipmap.ic_picture_cache), "清理不需要的照片"));
        mFileTypes.add(new IconBean("视频清理", getResources().getDrawable(R.mipmap.ic_video_cache), "清理视频释放空间"));
        mFileTypes.add(new IconBean("安装包清理", getResources().getDrawable(R.mipmap.ic_apk), "清理无用的安装包"));
        mFileTypes.add(new IconBean("音乐清理", getResources().getDrawable(R.mipmap.ic_music), "清理不喜欢的音乐"));
        mFileTypes.add(new IconBean("压缩包清理", getResources().getDrawable(R.mipmap.ic_zip), "清理无用的压缩包"));
        mFileTypes.add(new IconBean("大文件清理", getResources().getDrawable(R.mipmap.ic_file_cache), "清理较大的文件"));
    }

    private void initRvFile() {
        // A LinearLayoutManager built from just a context stacks the rows vertically.
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        // mFileTypes is non-null here only because init called initData first.
        FileTypeAdapter fileTypeAdapter = new FileTypeAdapter(this, mFileTypes);
        fileTypeAdapter.bindToRecyclerView(rvFile);
        rvFile.setAdapter(fileTypeAdapter);
    }
}
