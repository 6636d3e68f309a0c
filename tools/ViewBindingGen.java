// Generates ViewBinding classes for the app's layouts with the same generator AGP uses
// (androidx.databinding:databinding-compiler-common). Run by maven-antrun-plugin with that artifact on the classpath:
//   java -cp <databinding-compiler-common + deps> tools/ViewBindingGen.java <namespace> <res dir> <out dir>
import android.databinding.tool.store.LayoutFileParser;
import android.databinding.tool.store.ResourceBundle.LayoutFileBundle;
import android.databinding.tool.util.RelativizableFile;
import android.databinding.tool.writer.BaseLayoutModel;
import android.databinding.tool.writer.ViewBinderGenerateJavaKt;
import android.databinding.tool.writer.ViewBinderKt;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;

public class ViewBindingGen {
    public static void main(String[] a) throws Exception {
        String pkg = a[0];
        // The parser writes a stripped copy of each layout into this temp folder. It is never
        // removed.
        File res = new File(a[1]), out = new File(a[2]), stripped = Files.createTempDirectory("viewbinding").toFile();
        Map<String, List<LayoutFileBundle>> layouts = new TreeMap<>();       // one binding class per layout name,
        File[] dirs = res.listFiles();                                       // all its configurations (layout-land, ...)
        // A missing or unreadable res folder yields no classes, yet the summary line still prints.
        for (File dir : dirs == null ? new File[0] : dirs) {
            if (!dir.getName().startsWith("layout")) continue;
            // This throws if an entry named layout* is a file rather than a folder.
            for (File f : Objects.requireNonNull(dir.listFiles())) {
                File o = new File(stripped, dir.getName() + "/" + f.getName());
                o.getParentFile().mkdirs();
                LayoutFileBundle b = LayoutFileParser.parseXml(RelativizableFile.fromAbsoluteFile(f.getAbsoluteFile(), null), o, pkg, x -> x,
                        true /* view binding */, false /* data binding */);
                if (b != null) layouts.computeIfAbsent(b.getFileName(), k -> new ArrayList<>()).add(b);  // null: tools:viewBindingIgnore
            }
        }
        for (List<LayoutFileBundle> variants : layouts.values())
            ViewBinderGenerateJavaKt.toJavaFile(ViewBinderKt.toViewBinder(new BaseLayoutModel(variants, (module, layout) -> pkg)), false).writeTo(out);
        System.out.println("[viewbinding] " + pkg + ".databinding: " + layouts.keySet());
    }
}
