import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites support-library AARs to androidx, as Gradle's enableJetifier does.
 * Run by pom.xml (maven-antrun, jetifier-processor on the class path):
 * java Jetify IN_DIR OUT_DIR turns every IN_DIR/X.aar into OUT_DIR/X.aar.
 */
public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> files = new HashSet<>();
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars != null) {
            for (File aar : aars) {
                files.add(new FileMapping(aar, new File(out, aar.getName())));
            }
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        processor.transform2(files, true, false);
    }
}
