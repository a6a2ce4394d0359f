/*
 * Checks the file-cleaning screens reached from the home list and from the file-clean menu. Each
 * test plants files of known sizes on external storage, opens a screen, selects rows, confirms the
 * AlertDialog and checks which files are gone and what ClearFinishActivity or its intent receives.
 * pickAllAndDelete walks the common path for a two-row list: check one row, choose all, delete.
 * modified formats a file time the way the rows print it, and sparse makes large files without
 * writing their bytes. The 2000dp-tall configuration gives RecyclerView room to lay out all six
 * menu rows as children.
 */
package mwkj.dl.qlzs;

import static mwkj.dl.qlzs.SpeedUpSoftManagerTest.row;
import static mwkj.dl.qlzs.SpeedUpSoftManagerTest.tap;
import static mwkj.dl.qlzs.SpeedUpSoftManagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import mwkj.dl.qlzs.activity.BigFileCleanActivity;
import mwkj.dl.qlzs.activity.ClearFinishActivity;
import mwkj.dl.qlzs.activity.FileClearActivity;
import mwkj.dl.qlzs.activity.FileManagerActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.PickOrTakeImageActivity;
import mwkj.dl.qlzs.activity.VideoClearActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FileCleanTest {

    @Test
    public void fileCleanRowOpensTheMenuWhoseSixRowsOpenTheirScreens() {
        TestSupport.hostReady();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rv_clean), R.id.tv_title, "文件清理");
        FileClearActivity menu = TestSupport.startNext(main, FileClearActivity.class);
        assertEquals("文件清理", text(menu, R.id.tv_title));
        RecyclerView rows = menu.findViewById(R.id.rv_file);
        assertEquals(6, rows.getChildCount());
        // Each route holds the row title, the activity it must start and the "type" extra it must
        // carry, with null where no type is sent.
        Object[][] routes = {
                {"相册清理", PickOrTakeImageActivity.class, null},
                {"视频清理", VideoClearActivity.class, null},
                {"安装包清理", FileManagerActivity.class, "type_apk"},
                {"音乐清理", FileManagerActivity.class, "type_music"},
                {"压缩包清理", FileManagerActivity.class, "type_zip"},
                {"大文件清理", BigFileCleanActivity.class, null}};
        for (Object[] route : routes) {
            tap(rows, R.id.tv_title, (String) route[0]);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the start caused by its own tap.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(route[2], next.getStringExtra("type"));
        }
    }

    @Test
    public void apkMusicAndZipScreensListPickDeleteAndOpenTheirResultPages() throws IOException {
        TestSupport.hostReady();
        // Per kind: the menu title, a shallow file and a deeper file. Their 2048 and 3072 bytes
        // give the "2.0 KB" row and the "5.0 KB" total that pickAllAndDelete expects.
        String[][] kinds = {
                {"安装包清理", "Download/one.apk", "a/b/two.apk"},
                {"音乐清理", "Music/one.mp3", "Music/old/two.mp3"},
                {"压缩包清理", "Download/one.zip", "Download/two.rar"}};
        // All nine files exist before any screen opens, so each screen must list only its own type
        // to reach exactly the two rows awaited.
        for (String[] kind : kinds) {
            TestSupport.externalFile(kind[1], 2048);
            TestSupport.externalFile(kind[2], 3072);
        }
        for (String[] kind : kinds) {
            // A new MainActivity is built for each kind, since the previous one has already
            // started a screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            tap(main.findViewById(R.id.rv_clean), R.id.tv_title, kind[0]);
            FileManagerActivity screen = TestSupport.startNext(main, FileManagerActivity.class);
            assertEquals(kind[0], text(screen, R.id.tv_title));
            File one = new File(Environment.getExternalStorageDirectory(), kind[1]);
            // Music rows show a duration in that line, which is "00:00" for these non-audio bytes;
            // the other kinds show the file's modified time.
            pickAllAndDelete(screen, one.getName(), kind[0].equals("音乐清理") ? "00:00" : modified(one));
            assertFalse(one.exists());
            assertFalse(new File(Environment.getExternalStorageDirectory(), kind[2]).exists());
            ClearFinishActivity result = TestSupport.startNext(screen, ClearFinishActivity.class);
            assertEquals(kind[0], text(result, R.id.tv_title));
            assertEquals("清理完成\n" + kind[0] + "已完成", text(result, R.id.tv_content));
        }
    }

    @Test
    public void bigFileRowScansForFilesOverTenMegabytesAndDeletesThem() throws IOException {
        TestSupport.hostReady();
        File root = Environment.getExternalStorageDirectory();
        // A file of exactly 10 MB must be left out, so only sizes above 10 MB count as big.
        File small = sparse(new File(root, "Movies/small.bin"), 10L * 1024 * 1024);
        File one = sparse(new File(root, "Movies/one.bin"), 11L * 1024 * 1024);
        // Placed two folders down to show the big-file scan recurses.
        File two = sparse(new File(root, "Download/deep/two.iso"), 20L * 1024 * 1024);
        FileClearActivity menu = Robolectric.buildActivity(FileClearActivity.class).setup().get();
        tap(menu.findViewById(R.id.rv_file), R.id.tv_title, "大文件清理");
        BigFileCleanActivity screen = TestSupport.startNext(menu, BigFileCleanActivity.class);
        assertEquals("大文件清理", text(screen, R.id.tv_title));
        // 11 MB + 20 MB gives the "31.0 MB" total that pickAllAndDelete expects for the big list.
        pickAllAndDelete(screen, "one.bin", modified(one));
        assertFalse(one.exists() || two.exists());
        assertTrue(small.exists());
        ClearFinishActivity result = TestSupport.startNext(screen, ClearFinishActivity.class);
        assertEquals("大文件清理", text(result, R.id.tv_title));
        assertEquals("清理完成\n大文件清理已完成", text(result, R.id.tv_content));
    }

    @Test
    public void filesDeletedInTwoRoundsPassTheirWholeSizeToTheResultPage() throws IOException {
        TestSupport.hostReady();
        File root = Environment.getExternalStorageDirectory();
        sparse(new File(root, "Movies/one.bin"), 11L * 1024 * 1024);
        sparse(new File(root, "Movies/two.bin"), 20L * 1024 * 1024);
        TestSupport.externalFile("Download/one.zip", 2048);
        TestSupport.externalFile("Download/two.zip", 3072);
        TestSupport.externalFile("Movies/one.mp4", 1000);
        TestSupport.externalFile("Movies/two.mp4", 2000);
        Activity[] screens = {Robolectric.buildActivity(BigFileCleanActivity.class).setup().get(),
                Robolectric.buildActivity(FileManagerActivity.class, new Intent().putExtra("type", "type_zip")).setup().get(),
                Robolectric.buildActivity(VideoClearActivity.class).setup().get()};
        // Expected "size" extras: 11 + 20 MB, 2048 + 3072 bytes, and 1000 + 2000 bytes.
        long[] sizes = {31L * 1024 * 1024, 5120, 3000};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            RecyclerView rows = screen.findViewById(R.id.rv_file);
            TestSupport.waitFor(() -> rows.getChildCount() == 2);
            // Two rounds each delete the top row; after the first round one row is left, and after
            // the second the list is empty and the screen finishes.
            for (int round = 2; round > 0; round--) {
                TestSupport.click(rows.getChildAt(0).findViewById(R.id.iv_select));
                TestSupport.click(screen.findViewById(R.id.tv_delete));
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // A fresh local is needed because the lambda below can only capture an effectively
                // final value.
                int left = round - 1;
                TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == left);
                assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            }
            assertTrue(screen.isFinishing());
            // The size passed on is the sum of both rounds, not just the last deletion.
            assertEquals(sizes[i], shadowOf(screen).getNextStartedActivity().getLongExtra("size", 0));
        }
    }

    @Test
    public void nothingFoundOpensTheResultPageAtOnce() {
        TestSupport.hostReady();
        // No zip files were created, so the list comes up empty.
        Intent zip = new Intent().putExtra("type", "type_zip");
        Activity screen = Robolectric.buildActivity(FileManagerActivity.class, zip).setup().get();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("清理完成\n您的手机没有压缩包", text(TestSupport.startNext(screen, ClearFinishActivity.class), R.id.tv_content));
        Activity big = Robolectric.buildActivity(BigFileCleanActivity.class).setup().get();
        TestSupport.waitFor(big::isFinishing);
        assertEquals("清理完成\n您的手机没有大文件", text(TestSupport.startNext(big, ClearFinishActivity.class), R.id.tv_content));
    }

    @Test
    public void refusedStoragePermissionIsExplainedAndClosesTheScreen() {
        Activity[] screens = {
                Robolectric.buildActivity(FileManagerActivity.class, new Intent().putExtra("type", "type_apk")).setup().get(),
                Robolectric.buildActivity(BigFileCleanActivity.class).setup().get()};
        for (Activity screen : screens) {
            // Both screens request WRITE_EXTERNAL_STORAGE while being created.
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
            // an interrupted request answers with empty arrays and counts as a refusal
            screen.onRequestPermissionsResult(100, new String[0], new int[0]);
            // A real denial shows the explanation dialog, and the screen stays open until the
            // dialog is dismissed.
            screen.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("该清理功能需要赋予访问存储的权限，不开启将无法正常工作！", shadowOf(dialog).getMessage().toString());
            assertFalse(screen.isFinishing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Running the main looper lets the close that the negative button triggers take
            // effect.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        }
    }

    /** Two rows are listed: picks the named one, then all, and deletes them. */
    private static void pickAllAndDelete(Activity screen, String name, String when) {
        RecyclerView rows = screen.findViewById(R.id.rv_file);
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        View row = row(rows, R.id.tv_name, name);
        assertNotNull(((ImageView) row.findViewById(R.id.iv_thumb)).getDrawable());
        assertEquals(when, text(row, R.id.tv_duration));
        String size = text(row, R.id.tv_size);
        boolean big = size.equals("11.0 MB");
        assertTrue(big || size.equals("2.0 KB"));

        TextView delete = screen.findViewById(R.id.tv_delete);
        TestSupport.click(row.findViewById(R.id.iv_select));
        // Checking a single row makes the delete label show that row's size alone.
        assertEquals("删除(" + size + ")", delete.getText().toString());
        TestSupport.click(screen.findViewById(R.id.tv_chooseAll));
        assertEquals("取消", text(screen, R.id.tv_chooseAll));
        assertEquals(big ? "删除(31.0 MB)" : "删除(5.0 KB)", delete.getText().toString());
        TestSupport.click(delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除选中的2项？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed deletion of every row the screen finishes on its own, which is the
        // point where the result page has been started.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static String modified(File file) {
        // The pattern must match the row's printed format; it uses the default locale and time
        // zone, as the screen's output does in the same run.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(file.lastModified()));
    }

    /**
     * Creates the parent folders, then sets the length; setLength extends the file without writing
     * data, so the 11 and 20 MB files cost almost no disk. The result of mkdirs is ignored.
     */
    static File sparse(File file, long size) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }
}
