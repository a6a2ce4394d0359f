/*
 * Opens a page with a title. newInstance passes the title and url as extras, and init reads them.
 * init also builds a web view in code, fills the fl_web container with it and loads the url. The
 * view is destroyed in onDestroy.
 */
package mwkj.dl.qlzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.StatusBarUtil;

/**
 * Shows a web page (agreement, privacy policy) under the shared title bar, in the X5 web view
 * that MyApplication prepares; without the X5 core it runs on the system web view.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_web)
    FrameLayout flWeb;
    private WebView mWebView;

    /**
     * The "title" and "url" keys must match those read in init.
     */
    public static void newInstance(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The web view is created here rather than in the layout, then added to fill flWeb.
        mWebView = new WebView(this);
        flWeb.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // JavaScript is on for the pages loaded here.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the web view frees its resources once the screen ends.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
