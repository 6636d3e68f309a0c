// Android glue for a plain Maven build (no Gradle, no SDK). maven-antrun-plugin runs it at generate-sources as
//   java tools/AndroidPrep.java <basedir> <targetdir> <namespace>   (JDK 11+ single-file source launch)
// <namespace> is the package of R (AGP's namespace); the manifest's package is the application id.
// Input: target/android/aars-{main,test}.txt from dependency:build-classpath (classpath order = resource priority).
//  1. unpacks every AAR; classes.jar (+ libs/*.jar) go into target/classes (test-only AARs: target/test-classes)
//  2. rewrites, in the unpacked res/, the aapt2-only / API>29 constructs that Debian's aapt v1 + framework-res 29 reject
//  3. aapt package: R.java of the app package, R.txt, target/android/resources.ap_ (resources + assets, for Robolectric)
//  4. an R.java per library package with the fields of the library's own R.txt and the app's final ids (like AGP)
//  5. com/android/tools/test_config.properties, Robolectric's build-system API
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Overridable with -Dframework.apk; the same file is aapt's -I include and the list of
     * android: names that step 2 keeps.
     */
    static final String FRAMEWORK = System.getProperty("framework.apk", "/usr/share/android-framework-res/framework-res.apk");
    static final String AAPT = System.getProperty("aapt", "aapt");

    /**
     * Needs three arguments; the steps must stay in this order, since aapt reads the rewritten res
     * folders and step 4 reads the R.txt that aapt writes.
     */
    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        // Only the aar, compat-res and generated folders are wiped below; target/android itself
        // keeps the aars-*.txt lists read next.
        Path work = target.resolve("android"), aarRoot = work.resolve("aar"), gen = target.resolve("generated-sources/aapt");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // target/classes is rebuilt from scratch every run: kapt must see the AAR classes there (see pom), but must
        // never see app classes of a previous run (Hilt would then skip generating its components)
        deleteTree(target.resolve("classes")); deleteTree(aarRoot); deleteTree(gen); deleteTree(work.resolve("compat-res"));
        // Only the test list is walked, so an AAR in aars-main.txt but not in aars-test.txt is
        // never unpacked; a missing list reads as empty.
        List<String> mainAars = readList(work.resolve("aars-main.txt")), allAars = readList(work.resolve("aars-test.txt"));

        // 1. unpack AARs, in classpath order (= resource priority order)
        List<Path> libDirs = new ArrayList<>();
        // The three-digit index keeps folders in classpath order and apart when two AARs share a
        // file name: the third AAR, core.aar, unpacks to 002-core.
        int i = 0;
        for (String aar : allAars) {
            boolean main = mainAars.contains(aar);
            Path dir = aarRoot.resolve(String.format("%03d-%s", i++, Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "")));
            unzip(Paths.get(aar), dir, n -> true);
            // An AAR holding only resources has no classes.jar; the existence check below skips it
            // instead of failing.
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            // Jars are copied in turn with overwrite, so a class found in several jars ends as the
            // last one's copy.
            for (Path jar : jars) if (Files.exists(jar))
                unzip(jar, target.resolve(main ? "classes" : "test-classes"),
                      n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions/"));
            // Only main AARs feed resources, assets and library R classes; a test-only AAR with a
            // non-empty R.txt only gets a warning.
            if (main) libDirs.add(dir);
            else if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) System.err.println("[android-prep] WARNING: resources of test-only AAR ignored: " + aar);
        }

        // 2. make library resources digestible for aapt v1
        Set<String> fwAttrs = new HashSet<>(), fwRes = new HashSet<>();          // what framework-res (API 29) defines
        // The exit code is ignored here; a line naming android:color/white adds color/white to
        // fwRes, and attr lines also add the bare name to fwAttrs.
        Matcher fm = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/(\\w+):").matcher(run(List.of(AAPT, "dump", "resources", FRAMEWORK), false));
        while (fm.find()) { fwRes.add(fm.group(1) + "/" + fm.group(2)); if (fm.group(1).equals("attr")) fwAttrs.add(fm.group(2)); }
        // Macros of all libraries share one map, so a name defined twice keeps the value read
        // last.
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>(), xmls = new ArrayList<>();
        for (Path lib : libDirs) {
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            resDirs.add(res);
            try (Stream<Path> s = Files.walk(res, 2)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        }
        Pattern macroDef = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // All definitions are gathered before any rewrite, so a file can inline a macro that
        // another library defines.
        for (Path x : xmls) if (x.getParent().getFileName().toString().startsWith("values")) {
            Matcher m = macroDef.matcher(Files.readString(x));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> renamedAttrs = new TreeSet<>();
        int changed = 0;
        for (Path x : xmls) {
            // o keeps the text as read, so only files that really changed are written back; dir is
            // the qualifier folder, such as values-v21.
            String dir = x.getParent().getFileName().toString(), s = Files.readString(x), o = s;
            s = macroDef.matcher(s).replaceAll("");                                     // <macro>: aapt2-only
            // Several rounds expand macros naming macros: @macro/a holding @macro/b holding
            // @string/x takes two. An undefined macro stays as written, so the loop then runs all
            // five rounds.
            for (int k = 0; k < 5 && s.contains("@macro/"); k++)                         // inline @macro/x
                s = Pattern.compile("@macro/([\\w.]+)").matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            if (dir.startsWith("values")) {
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");            // <id/> is aapt2-only
                // Only unitless numbers or percentages match: 50%, 12.5%p and -0.5 become fraction
                // items, while 12dp stays a dimen.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">(-?[\\d.]+%p?)</dimen>",                              // fraction dimens
                                 "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Both attribute orders are covered, since a declaration of an existing framework
                // attribute may not carry a format.
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");    // no format on
                s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");    // framework attrs
                // For styleable Bar, an android:foo unknown to framework-res 29 becomes the local
                // attr android_foo; aapt names the index field Bar_android_foo either way, so code
                // reading it still compiles.
                s = Pattern.compile("<attr name=\"android:(\\w+)\"").matcher(s).replaceAll(r -> {                // API>29 attr in a
                    if (fwAttrs.contains(r.group(1))) return Matcher.quoteReplacement(r.group());                // styleable: keep the
                    renamedAttrs.add(r.group(1)); return "<attr name=\"android_" + r.group(1) + "\"";             // R field name alive
                });
                // Such style items are dropped, value and all; an item holding nested markup does
                // not match and stays.
                s = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(s).replaceAll(r ->
                        fwAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");                // API>29 attr in a style
            }
            else s = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(s).replaceAll(r ->                   // API>29 XML
                    fwAttrs.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");                   // attributes
            // Each quoted @id/ reference becomes @+id/, which declares the id at first use, so
            // references to ids declared further down resolve.
            if (dir.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");                                  // forward id refs
            // Names framework-res defines pass unchanged; any other becomes black.
            s = Pattern.compile("@android:color/(\\w+)").matcher(s).replaceAll(r ->                                    // API>29 colors
                    fwRes.contains("color/" + r.group(1)) ? r.group() : "@android:color/black");                 // (system_*)
            // Edits go into the unpacked copies, which the next run deletes and unpacks again, so
            // edits never pile up.
            if (!s.equals(o)) { Files.writeString(x, s); changed++; }
        }
        Path compat = work.resolve("compat-res/values");
        Files.createDirectories(compat);
        // Each renamed attribute is declared once with a format accepting every value kind; with
        // no renames the file is an empty resources element.
        Files.writeString(compat.resolve("compat_attrs.xml"), "<resources>\n" + renamedAttrs.stream().map(a ->
                "  <attr name=\"android_" + a + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n")
                .collect(Collectors.joining()) + "</resources>\n");
        resDirs.add(compat.getParent());

        // 3. aapt: app R.java (all symbols, app package), R.txt, resource apk (+ assets)
        List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
                "-I", FRAMEWORK, "--custom-package", args[2], "-J", gen.toString(), "--output-text-symbols", work.toString(), "-F", work.resolve("resources.ap_").toString()));
        // Earlier -S folders take precedence in aapt v1, so the app's res comes first, then
        // libraries in classpath order, then the compat folder.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        for (Path lib : libDirs) if (Files.isDirectory(lib.resolve("assets"))) cmd.addAll(List.of("-A", lib.resolve("assets").toString()));
        Files.createDirectories(gen);
        // A failing aapt prints its whole output and aborts the run.
        run(cmd, true);

        // 4. library R classes: the fields each library's R.txt declares, values from the app's table
        Map<String, String> ids = new HashMap<>();
        // A line such as "int id title 0x7f0a0001" maps "id title" to its value; the limit of 4
        // keeps a styleable's "{ ... }" array whole.
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], p[3]);
        }
        String appPkg = args[2];
        // Sorted by package; AARs sharing a package merge into one R, and the set drops their
        // duplicate lines.
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        for (Path lib : libDirs) {
            Path rtxt = lib.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = packageOf(lib.resolve("AndroidManifest.xml"));
            // A library declaring the app's own namespace is skipped, because aapt already wrote
            // that R through --custom-package.
            if (!pkg.equals(appPkg)) libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(Files.readAllLines(rtxt));
        }
        int missing = 0;
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String l : e.getValue()) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                String v = ids.get(p[1] + " " + p[2]);
                // A symbol missing from the app table still gets a field, 0 or an empty array, so
                // references compile; the count shows in the summary.
                if (v == null) { missing++; v = p[0].equals("int[]") ? "{ }" : "0"; }
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static final ").append(p[0]).append(' ')
                     .append(p[2]).append(" = ").append(v).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            // Package a.b lands at generated-sources/aapt/a/b/R.java, beside the app's R.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n"));
        }

        // 5. Robolectric's build-system API (read by 4.18.1: android_merged_manifest, android_resource_apk, android_custom_package)
        Path props = target.resolve("generated-test-resources/android/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // Manifest and resource apk are written as absolute paths.
        Files.writeString(props, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + work.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPkg + "\n");
        System.out.printf("[android-prep] %d AARs (%d main), %d res dirs, %d xml rewritten, renamed attrs %s, %d macros, %d library R classes, %d unresolved R fields, %d ms%n",
                allAars.size(), mainAars.size(), resDirs.size(), changed, renamedAttrs, macros.size(), libSymbols.size(), missing, System.currentTimeMillis() - t0);
    }

    /**
     * Takes the first package="..." in the text and stops the whole run if there is none.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * A missing or blank file gives an empty list; entries split on the platform path separator.
     */
    static List<String> readList(Path f) throws IOException {
        String s = Files.exists(f) ? Files.readString(f).trim() : "";
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static String run(List<String> cmd, boolean failOnError) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a chatty process cannot stall on a full
        // pipe; stderr is merged into it.
        String out = new String(p.getInputStream().readAllBytes());
        // With failOnError false a non-zero exit is ignored and the output returned anyway.
        if (p.waitFor() != 0 && failOnError) { System.err.println(out); throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(1)); }
        return out;
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.test(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest is skipped, not written.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Overwriting is how later jars replace earlier ones in target/classes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts every path before its parent, so each folder is already empty when
        // deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
