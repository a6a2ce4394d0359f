/*
 * Calls FileManager directly to check four rules: extension-to-type mapping ignoring case, how
 * deep the .apk search goes, the icon chosen per extension, and the package cache size the system
 * reports. The last one runs the call on a separate thread and waits for its value.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import mwkj.dl.qlzs.utils.FileManager;

@RunWith(RobolectricTestRunner.class)
public class FileManagerRulesTest {

    @Test
    public void typesIgnoreCaseAndTheApkSearchGoesFiveFoldersDown() throws IOException {
        FileManager files = FileManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("type_doc", files.getFileType("/a/Report.DOCX"));
        assertEquals("type_zip", files.getFileType("/a/BACKUP.RAR"));
        // An extension with no known type maps to the empty string.
        assertEquals("", files.getFileType("/a/notes.txt"));

        // deep.apk lies five folders down and must be found, deeper.apk six folders down must not,
        // and the .txt file is no .apk at all.
        TestSupport.externalFile("1/2/3/4/5/deep.apk", 10);
        TestSupport.externalFile("1/2/3/4/5/6/deeper.apk", 10);
        TestSupport.externalFile("1/2/readme.txt", 10);
        List<String> found = files.getAPk().stream().map(f -> f.name).collect(Collectors.toList());
        assertEquals(Collections.singletonList("deep.apk"), found);
    }

    @Test
    public void plainFilesGetTheIconOfTheirExtension() throws IOException {
        FileManager files = FileManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(R.mipmap.ic_txt, shadowOf(files.getFileIcon(TestSupport.externalFile("notes/a.txt", 10))).getCreatedFromResId());
        assertEquals(R.mipmap.ic_rar, shadowOf(files.getFileIcon(TestSupport.externalFile("notes/b.zip", 10))).getCreatedFromResId());
    }

    @Test
    public void packageCacheSizeIsTheOneTheSystemAnswersLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = 4096;
        // The shadow PackageManager answers size queries for this package with these stats, so
        // 4096 is the only cache size the call can return.
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        // The FutureTask runs the call on its own thread; get() returns the value once isDone, or
        // rethrows a failure wrapped in ExecutionException.
        FutureTask<Long> size = new FutureTask<>(() -> FileManager.getInstance(app).getPackageSizeInfo(info.packageName));
        new Thread(size).start();
        TestSupport.waitFor(size::isDone);
        assertEquals(4096L, (long) size.get());
    }
}
