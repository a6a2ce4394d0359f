/*
 * Decides at startup whether to go straight to MainActivity or to show a first-run agreement. init
 * reads the IS_AGREE flag: if it is set, init opens MainActivity and finishes. Otherwise init
 * records the install time and, on API 23 and above, asks for external storage read and write
 * through EasyPermissions. initView builds the agreement text with two tappable links and sets up
 * the use button. It runs once the permissions are held, granted or denied, and tapping use saves
 * IS_AGREE so later launches skip this screen.
 */
package mwkj.dl.qlzs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.util.List;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.PhoneUtils;
import mwkj.dl.qlzs.utils.SpUtils;
import mwkj.dl.qlzs.utils.StringUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE = 1000;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
        // Only the use button in initView writes this flag as true.
        boolean isAgree = SpUtils.getInstace().getBoolean(SpUtils.IS_AGREE);
        if (isAgree) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requireSomePermission();
            }
            // Written on every launch that has not yet been agreed to, so the stored time is that
            // of the latest such launch.
            SpUtils.getInstace().save(SpUtils.INSTALL_TIME, System.currentTimeMillis());
        }
    }

    private void initView() {
        SpannableStringBuilder style = StringUtils.lightText(this, "使用表示已阅读并同意用户协议和隐私政策", "用户协议", R.color.colorPrimary, false, true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.newInstance(WelcomeActivity.this, "用户协议", "http://www.app-host.example/agree/user_agreement.html");
            }
        });
        // Passes in the builder from the first call, so both links end up in one text.
        style = StringUtils.lightText(this, style, "隐私政策", R.color.colorPrimary, false, true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.newInstance(WelcomeActivity.this, "隐私政策", "https://oss.app-host.example/privacy/privacy_policy.html");
            }
        });
        // Clickable spans in a TextView only receive taps when LinkMovementMethod is set.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        tvTips.setText(style);

        CommonTools.setOnclickListener(tvUse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before MainActivity starts, so it stays set even if the app is
                // closed right after.
                SpUtils.getInstace().save(SpUtils.IS_AGREE, true);
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 检查权限
     */
    @AfterPermissionGranted(REQUEST_CODE)
    private void requireSomePermission() {
        // Both storage permissions must be held before the agreement view is built without asking.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initView();
        } else {
            EasyPermissions.requestPermissions(this, "清理助手申请存储空间权限", REQUEST_CODE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // initView does not depend on which permissions are in the list; it runs the same way for
        // any grant.
        initView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The returned boolean is not used. The agreement still shows, so the user can go on; each
        // cleaning screen asks for storage again when it opens.
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        initView();
    }

    /**
     * Returns false when the power service is unavailable; otherwise asks PowerManager whether
     * this package is exempt from battery optimizations.
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    @SuppressLint("BatteryLife")
    private void requestIgnoreBatteryOptimizations() {
        try {
            if (PhoneUtils.isHuawei()) {
                PhoneUtils.goHuaweiSetting(this);
            } else if (PhoneUtils.isXiaomi()) {
                PhoneUtils.goXiaomiSetting(this);
            } else if (PhoneUtils.isOPPO()) {
                PhoneUtils.goOPPOSetting(this);
            } else if (PhoneUtils.isVIVO()) {
                PhoneUtils.goVIVOSetting(this);
            } else if (PhoneUtils.isMeizu()) {
                PhoneUtils.goMeizuSetting(this);
            } else if (PhoneUtils.isSamsung()) {
                PhoneUtils.goSamsungSetting(this);
            } else if (PhoneUtils.isLeTV()) {
                PhoneUtils.goLetvSetting(this);
            } else if (PhoneUtils.isSmartisan()) {
                PhoneUtils.goSmartisanSetting(this);
            } else {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The "package:" URI names this app as the one the system request applies to.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
