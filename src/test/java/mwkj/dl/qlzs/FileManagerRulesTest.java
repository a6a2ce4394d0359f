package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import mwkj.dl.qlzs.utils.FileManager;

@RunWith(RobolectricTestRunner.class)
public class FileManagerRulesTest {

    @Test
    public void typesIgnoreCaseAndTheApkSearchGoesFiveFoldersDown() throws IOException {
        FileManager files = FileManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("type_doc", files.getFileType("/a/Report.DOCX"));
        assertEquals("type_zip", files.getFileType("/a/BACKUP.RAR"));
        assertEquals("", files.getFileType("/a/notes.txt"));

        TestSupport.externalFile("1/2/3/4/5/deep.apk", 10);
        TestSupport.externalFile("1/2/3/4/5/6/deeper.apk", 10);
        TestSupport.externalFile("1/2/readme.txt", 10);
        List<String> found = files.getAPk().stream().map(f -> f.name).collect(Collectors.toList());
        assertEquals(Collections.singletonList("deep.apk"), found);
    }
}
