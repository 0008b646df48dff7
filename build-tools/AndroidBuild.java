// The Android part of the Maven build: unpacks the AARs' classes onto the class path, links the
// resources with Debian's aapt (R classes and target/resources.ap_ for Robolectric), and writes
// each library's R class from its R.txt with the final ids.
// Run by exec-maven-plugin: java AndroidBuild.java <basedir> <framework-res.apk> <android-all.jar>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * The three paths are assigned at the start of main and read by unpack, androidExtension and
     * main itself, so the helper methods only work once main has set them.
     */
    static Path base, target, aarDir;

    /**
     * Unpacks every AAR and gathers its res and assets folders and its R.txt with the manifest's
     * package. It then rewrites the resources, links everything once with aapt into R sources and
     * target/resources.ap_, and rebuilds each library's R class from the final ids in aapt's
     * symbol file. The order matters: all macros must be known before any resources are rewritten,
     * and the symbol file exists only after the link.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = base.resolve("target");
        aarDir = target.resolve("aar");
        Path frameworkRes = Paths.get(args[1]);
        List<String> aars = new ArrayList<>();
        // The list is split on the platform path separator and trimmed first so a trailing newline
        // is dropped; an empty file gives one blank item, which is skipped.
        for (String p : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) aars.add(p);
        }
        Files.createDirectories(target.resolve("classes"));
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        Map<Path, String> rTxts = new LinkedHashMap<>();
        for (String aar : aars) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarDir.resolve(name);
            // The .done marker is created only after a complete unpack, so an AAR whose unpack was
            // cut short is unpacked again on the next run.
            if (!Files.exists(out.resolve(".done"))) unpack(Paths.get(aar), out);
            if (Files.exists(out.resolve("res"))) resDirs.add(out.resolve("res"));
            if (Files.exists(out.resolve("assets"))) assetDirs.add(out.resolve("assets"));
            Path manifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(out.resolve("R.txt")) && Files.exists(manifest)) {
                // The package comes from the first package="..." attribute in the manifest text;
                // with no match, that library's R.txt is not used.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) rTxts.put(out.resolve("R.txt"), m.group(1));
            }
            // Macros from all AARs go into one shared map; a later AAR defining a name already
            // seen replaces the earlier value.
            collectMacros(out.resolve("res"), macros);
        }
        // This runs only after the loop above, so a resource can use a macro defined in another
        // AAR.
        for (Path res : resDirs) fixResources(res, macros);

        // Passed as a second -I below so references to newer android attributes and colors resolve
        // during the link.
        Path ext = androidExtension(frameworkRes, Paths.get(args[2]));
        Path gen = target.resolve("generated-sources/aapt");
        Path symbols = target.resolve("aapt");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m writes R.java under package folders inside the -J folder, -f overwrites old output,
        // and --auto-add-overlay accepts resources that only an overlay folder declares.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.exists(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        // With several -S folders, aapt lets the first match win, so the app's res, added before
        // the libraries, overrides a library resource of the same name.
        for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
        Path appAssets = base.resolve("src/main/assets");
        if (Files.exists(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
        for (Path a : assetDirs) cmd.addAll(List.of("-A", a.toString()));
        // --output-text-symbols writes the linked ids as R.txt into target/aapt, which is read
        // right below.
        cmd.addAll(List.of("-I", frameworkRes.toString(), "-I", ext.toString(), "-J", gen.toString(),
                "--output-text-symbols", symbols.toString(), "-F", target.resolve("resources.ap_").toString()));
        // run throws if aapt exits with a non-zero status, so nothing below runs after a failed
        // link.
        run(cmd, null);

        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // A symbol line has the form type, resource type, name, value. The limit of 4 keeps a
            // styleable array's whole brace list as one value, and "int string ok <id>" becomes
            // the key "string/ok".
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + "/" + f[2], f[3]);
        }
        // TreeMap and TreeSet give a stable sorted order, and the set drops a field line that two
        // AARs of the same package both produce.
        Map<String, Map<String, Set<String>>> byPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : rTxts.entrySet()) {
            // The app's own package is skipped so that the R.java aapt wrote for it, read again at
            // the end, is not replaced.
            if (e.getValue().equals("att.jandlapps.refereemanager")) continue;
            Map<String, Set<String>> types = byPackage.computeIfAbsent(e.getValue(), k -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getKey())) {
                String[] f = line.split(" ", 4);
                // Only symbols the final link knows are kept, and the library's own value in the
                // fourth field is never used, since its ids differ from the linked ones.
                if (f.length < 3 || !ids.containsKey(f[1] + "/" + f[2])) continue;
                // Each field keeps the library's declared type (int or int[]) but takes the linked
                // value, and it is not final.
                types.computeIfAbsent(f[1], k -> new TreeSet<>())
                        .add("public static " + f[0] + " " + f[2] + " = " + ids.get(f[1] + "/" + f[2]) + ";");
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> p : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : p.getValue().entrySet()) {
                sb.append("public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) sb.append(f).append('\n');
                sb.append("}\n");
            }
            // Each package gets one R.java under gen, in the folder its dotted name maps to.
            write(gen.resolve(p.getKey().replace('.', '/') + "/R.java"), sb.append("}\n").toString());
        }
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        // A missing versionCode or versionName falls back to 1 and "1.0" in the BuildConfig below.
        Matcher code = Pattern.compile("versionCode=\"(\\d+)\"").matcher(manifest), name = Pattern.compile("versionName=\"([^\"]+)\"").matcher(manifest);
        write(gen.resolve("att/jandlapps/refereemanager/BuildConfig.java"), "package att.jandlapps.refereemanager;\n"
                + "public final class BuildConfig {\n  public static final boolean DEBUG = false;\n"
                + "  public static final String APPLICATION_ID = \"att.jandlapps.refereemanager\";\n"
                + "  public static final String BUILD_TYPE = \"release\";\n"
                + "  public static final int VERSION_CODE = " + (code.find() ? code.group(1) : "1") + ";\n"
                + "  public static final String VERSION_NAME = \"" + (name.find() ? name.group(1) : "1.0") + "\";\n}\n");
        // the files of package att.jandlapps use the app's R without an import
        write(gen.resolve("att/jandlapps/R.java"), Files.readString(gen.resolve("att/jandlapps/refereemanager/R.java"))
                .replaceFirst("package att.jandlapps.refereemanager;", "package att.jandlapps;"));
    }

    static void unpack(Path aar, Path out) throws IOException {
        // Clears leftovers of an unpack that was cut short, since its .done marker is missing.
        deleteTree(out);
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The inner jar is read as a stream from the outer entry and is never written
                    // to disk.
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().endsWith("module-info.class")
                                    || c.getName().startsWith("META-INF/")) continue;
                            Path to = target.resolve("classes").resolve(c.getName());
                            Files.createDirectories(to.getParent());
                            // Files.copy reads the ZipInputStream only to the end of the current
                            // entry and leaves it open, so getNextEntry can go on to the next one.
                            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt")
                        || n.equals("AndroidManifest.xml")) {
                    Path to = out.resolve(n);
                    Files.createDirectories(to.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // createFile would fail on an existing file, which cannot happen here because out was
        // deleted at the start.
        Files.createFile(out.resolve(".done"));
    }

    /**
     * Matches only macros whose body has no child elements, searching the raw XML text of every
     * .xml file below res; a missing res folder adds nothing.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.exists(res)) return;
        Pattern p = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
        }
    }

    // rewrites what Debian's aapt (version 1) can't read in current AAR resources
    static void fixResources(Path res, Map<String, String> macros) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String s = Files.readString(f), o = s;
                // Up to three passes let a macro whose value names another macro resolve, two
                // levels of nesting deep; the loop stops early once no "@macro/" is left.
                for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
                    // Two forms are replaced: a reference that is an element's whole text, ending
                    // at "<", and one that is a quoted attribute value.
                    for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("@macro/" + m.getKey() + "<", m.getValue() + "<")
                            .replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
                }
                // Definitions are removed after substitution because their values were already
                // copied in.
                s = s.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // The parent folder name picks the rules, so values-v21 and other qualified values
                // folders get the same treatment as values.
                String dir = f.getParent().getFileName().toString();
                if (dir.startsWith("values")) {
                    // An empty id element, self-closing or with an empty body, becomes the
                    // equivalent generic item.
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // The format is dropped only on redeclared android: attributes, whether it
                    // follows the name or comes before it.
                    s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                    // A dimension ending in %, such as 50%, becomes a fraction item, and one with
                    // no unit, such as -2, becomes an integer item below.
                    s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    s = s.replaceAll("<dimen name=\"([^\"]+)\">(-?\\d+)</dimen>",
                            "<item type=\"dimen\" format=\"integer\" name=\"$1\">$2</item>");
                } else {
                    // In layouts and other non-values files, each "@id/" reference becomes
                    // "@+id/", so the id is created even when no values file declares it.
                    s = s.replace("\"@id/", "\"@+id/");
                }
                // Unchanged files are not rewritten, which keeps their timestamps.
                if (!s.equals(o)) Files.writeString(f, s);
            }
        }
    }

    // a small resource apk for package android with the ids newer than framework-res.apk (API 29)
    static Path androidExtension(Path frameworkRes, Path androidAll) throws Exception {
        Path dir = target.resolve("android-ext"), apk = target.resolve("android-ext.apk");
        // The apk is built once and then reused; deleting it forces a rebuild.
        if (Files.exists(apk)) return apk;
        StringBuilder pub = new StringBuilder("<resources>\n"), defs = new StringBuilder("<resources>\n");
        // The dump's text lists every resource framework-res already has and serves only as a set
        // for the contains check below.
        Process dump = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).start();
        String known = new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A null parent makes the android.R classes load only from android-all, not from the
        // build's own class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> attr = cl.loadClass("android.R$attr");
            for (String a : List.of("lStar")) {
                // Each attribute is published with the exact id of the matching android.R$attr
                // field and declared as a float.
                pub.append(String.format("<public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", a, attr.getField(a).getInt(null)));
                defs.append("<attr name=\"").append(a).append("\" format=\"float\"/>\n");
            }
            for (var field : cl.loadClass("android.R$color").getFields()) {
                // Only system_ colors absent from the dump are added, each with its real id and a
                // placeholder black value.
                if (!field.getName().startsWith("system_") || known.contains("android:color/" + field.getName() + ":")) continue;
                pub.append(String.format("<public type=\"color\" name=\"%s\" id=\"0x%08x\"/>\n", field.getName(), field.getInt(null)));
                defs.append("<color name=\"").append(field.getName()).append("\">#ff000000</color>\n");
            }
        }
        write(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        write(dir.resolve("res/values/values.xml"), defs.append("</resources>\n").toString());
        write(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", frameworkRes.toString(), "-F", apk.toString()), null);
        return apk;
    }

    /**
     * Output and errors are merged into one pipe and read to the end before waitFor. On a non-zero
     * exit the output is printed, and the message names only the first two words of the command,
     * e.g. "failed: aapt package".
     */
    static void run(List<String> cmd, Path dir) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void write(Path f, String s) throws IOException {
        Files.createDirectories(f.getParent());
        Files.writeString(f, s);
    }

    /**
     * Reverse path order puts children before their parent folder, so each folder is already empty
     * when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var w = Files.walk(p)) {
            for (Path x : (Iterable<Path>) w.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
        }
    }
}
