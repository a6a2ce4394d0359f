/*
 * Checks the deep scan's grouping and check rules, the size formatter and recursive deletion,
 * using Robolectric's shadow package manager and files made on test storage. Files and package
 * data are set up first, then each scan runs a full OverScanTask, and the assertions read back the
 * list its callback reported, group by group.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.bean.RubbishGroup;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.listener.IScanCallBack;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.OverScanTask;
import mwkj.dl.qlzs.utils.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    /**
     * Builds the minimal PackageInfo the scan compares against. The info and its ApplicationInfo
     * carry the same package name, and versionCode decides whether an .apk counts as older or
     * newer than the installed app.
     */
    private static PackageInfo app(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return info;
    }

    private static List<MultiItemEntity> scan() {
        List<List<MultiItemEntity>> result = new ArrayList<>();
        // The task reports only through the callback. onFinish copies the list, so the task adding
        // or removing items in its own list afterwards does not change what the test asserts on.
        new OverScanTask(null, new IScanCallBack() {
            public void onBegin() {
            }

            public void onProgress(RubbishInfo rubbishInfo) {
            }

            public void onFinish(List<MultiItemEntity> list) {
                result.add(new ArrayList<>(list));
            }
        }, OverScanTask.DEEP_CLEAN).execute();
        // result is read only after waitFor has seen it filled, so get(0) is the first finished
        // scan.
        TestSupport.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * A group passes only if its title, total size and check-all flag match, and every child
     * carries the same check state and names this group as its parent. For a group with no
     * children, only the first three are checked.
     */
    private static void assertGroup(MultiItemEntity item, String name, long size, boolean checked) {
        RubbishGroup group = (RubbishGroup) item;
        assertEquals(name, group.getContent());
        assertEquals(size, group.getSize());
        assertEquals(checked, group.isCheckAll());
        for (RubbishInfo child : group.getSubItems()) {
            assertEquals(checked, child.isCheck());
            assertEquals(name, child.getParentName());
        }
    }

    @Test
    public void scanGroupsCacheThenApksWithTheirCheckStates() throws Exception {
        TestSupport.hostReady();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(app("com.example.alpha", 7));
        TestSupport.externalFile("Android/data/com.example.alpha/cache/a.bin", 1000);
        File apk = TestSupport.externalFile("a/b/c/d/e/alpha.apk", 300);
        // five folders down is reached, six is not
        TestSupport.externalFile("a/b/c/d/e/f/far.apk", 50);

        // a package whose installed version is not lower than the .apk's: the .apk group is checked
        pm.setPackageArchiveInfo(apk.getPath(), app("com.example.alpha", 7));
        List<MultiItemEntity> groups = scan();
        // There are two groups, with the cache group first: the 1000-byte cache file, then 300
        // bytes of packages. The 300 proves far.apk, six levels down, was left out, since with it
        // the total would be 350.
        assertEquals(2, groups.size());
        assertGroup(groups.get(0), "缓存垃圾", 1000, true);
        assertGroup(groups.get(1), "无用安装包", 300, true);

        // a newer .apk than the installed app leaves the group and its files unchecked
        pm.setPackageArchiveInfo(apk.getPath(), app("com.example.alpha", 8));
        // The files are the same and only the archive's versionCode moves from 7 to 8, so the
        // changed check state comes from the version rule alone; the size stays 300.
        groups = scan();
        assertGroup(groups.get(1), "无用安装包", 300, false);
    }

    @Test
    public void formatSizaStepsByPowersOf1024WithOneDecimal() {
        assertEquals("0 B", StringUtils.formatSiza(0));
        assertEquals("0 B", StringUtils.formatSiza(-5));
        assertEquals("5.0 B", StringUtils.formatSiza(5));
        assertEquals("1023.0 B", StringUtils.formatSiza(1023));
        assertEquals("1.0 KB", StringUtils.formatSiza(1024));
        // Each step divides by 1024 and keeps one decimal: 12800 / 1024 = 12.5 KB, and 1610612736
        // / 1024³ = 1.5, shown with unit G rather than GB. Zero and negative sizes both give 0 B,
        // and 1023 stays in bytes.
        assertEquals("12.5 KB", StringUtils.formatSiza(12800));
        assertEquals("1.0 MB", StringUtils.formatSiza(1048576));
        assertEquals("1.5 G", StringUtils.formatSiza(1610612736L));
    }

    @Test
    public void deleteDirRemovesEveryFileBelowAndTakesAMissingPathAsDone() throws Exception {
        FileManager files = FileManager.getInstance(RuntimeEnvironment.getApplication());
        File top = TestSupport.externalFile("tree/x.bin", 10).getParentFile();
        File deep = TestSupport.externalFile("tree/sub/deeper/y.bin", 20);
        File empty = new File(top, "empty");
        assertTrue(empty.mkdirs());
        File single = TestSupport.externalFile("single.apk", 5);

        assertTrue(files.deleteDir(top));
        assertFalse(top.exists());
        assertFalse(new File(top, "x.bin").exists());
        assertFalse(deep.exists());
        assertFalse(empty.exists());
        // After deletion the folder no longer exists and its size reads as 0. deleteDir also
        // removes a lone file, and returns true for a path that was never there.
        assertEquals(0, files.getFolderSize(top.getPath()));
        assertTrue(files.deleteDir(single));
        assertFalse(single.exists());
        assertTrue(files.deleteDir(new File(top, "missing")));
    }
}
