// Build step run by exec-maven-plugin (`java tools/AndroidBuild.java <basedir> <build dir>`): Maven has no AAR
// support, so this unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their
// classes on the class path (target/classes, or target/test-classes for test AARs), merges the
// libraries' manifest entries into the app's, rewrites library resources that Debian's aapt 1 cannot
// read, runs aapt to build the resource package and R, writes each library's R from its R.txt with
// the final ids, and writes the config Robolectric reads from the test class path.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main runs the steps in a fixed order: unpack the main AARs, then the test AARs, merge the
 * manifest, run aapt, then read aapt's R.txt and write one R per library with those ids.
 * mergeManifest must come before aapt because it also writes the aapt-extra values folder that the
 * last -S argument names. The static fields base and target are set at the start of main and read
 * by unpack and mergeManifest, and missing collects a count across all writeLibraryR calls. Marker
 * files in each unpacked AAR folder and in the classes folder let a repeat build skip unzipping
 * work it has already done.
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.jalsavan.photoresizer";
    /**
     * Colon-separated, as aapt's --extra-packages takes it; aapt writes an R with the same ids
     * into each of these packages as well as the app's.
     */
    static final String EXTRA_PACKAGES = "app:app.resources:resources:com.common.module:com.module";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final int MAX_API = 29; // framework-res.apk's level: newer qualified folders are left out

    /**
     * Set first in main; unpack and mergeManifest resolve their paths against these, so neither
     * may run before main assigns them.
     */
    static Path base, target;
    /**
     * Number of library R.txt symbols for which aapt's R.txt holds no id, summed over all
     * libraries by writeLibraryR and printed once at the end of main.
     */
    static int missing;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = args.length > 1 ? Paths.get(args[1]).toAbsolutePath() : base.resolve("target");
        List<Lib> libs = new ArrayList<>();
        // Main AARs use an empty skip set; their names then make the test pass skip any AAR that
        // is also in aars/test, so a library's classes go into only one of the two classes
        // folders.
        libs.addAll(unpack(target.resolve("aars/main"), target.resolve("classes"), Set.of()));
        Set<String> mainNames = libs.stream().map(l -> l.name).collect(Collectors.toSet());
        // The returned test libraries are dropped, so test AARs add classes only: no resources,
        // manifest entries or R classes.
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), mainNames);
        Path manifest = mergeManifest(libs);
        Path gen = target.resolve("generated-sources/r");
        // Cleared every run; writeLibraryR leaves an existing R.java alone, so without this
        // clearing, stale R files from an earlier build would be kept.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // With -m and -J aapt writes R.java into gen; --output-text-symbols makes it write
        // target/R.txt, which readSymbols reads straight after the command.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", apk.toString(), "--extra-packages", EXTRA_PACKAGES,
                "--output-text-symbols", target.toString()));
        Path appRes = base.resolve("src/main/res");
        // App res and assets are optional; a project without either folder still gets a resource
        // package.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Path attrs = target.resolve("aapt-extra/res");
        // Library res folders are passed in the sorted AAR order that unpack produced, so the
        // command line is the same from build to build.
        for (Lib lib : libs) if (lib.res != null) cmd.addAll(List.of("-S", lib.res.toString()));
        cmd.addAll(List.of("-S", attrs.toString()));
        run(cmd);
        Map<String, String> ids = readSymbols(target.resolve("R.txt"));
        // Libraries without a usable R.txt or without a package attribute get no R class of their
        // own.
        for (Lib lib : libs) if (lib.rTxt != null && lib.pkg != null) writeLibraryR(lib, ids, gen);
        if (missing > 0) System.out.println("AndroidBuild: " + missing + " library R fields left out: API 31+ only");
        // The paths written are absolute because base and target were made absolute, so the config
        // does not depend on the test's working directory.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * One unpacked AAR; res, rTxt, manifest and pkg stay null when the AAR lacks them, and main
     * and mergeManifest check for null before use.
     */
    static class Lib {
        String name, pkg;
        Path dir, res, rTxt;
        String manifest;
    }

    static List<Lib> unpack(Path aars, Path classes, Set<String> skip) throws Exception {
        List<Lib> libs = new ArrayList<>();
        if (!Files.isDirectory(aars)) return libs;
        Files.createDirectories(classes);
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorted, so libraries are unpacked and handed to aapt in the same order on every
            // build.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            Lib lib = new Lib();
            lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            if (skip.contains(lib.name)) continue;
            lib.dir = target.resolve("aar/" + lib.name);
            Path stamp = lib.dir.resolve(".unpacked");
            // The .unpacked stamp is written only after unzipping and resource rewriting finish,
            // so a run that stopped partway redoes that AAR; its old folder is deleted first so no
            // half-written files remain.
            if (!Files.exists(stamp)) {
                deleteTree(lib.dir);
                unzip(aar, lib.dir);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
                Path libsDir = lib.dir.resolve("libs");
                if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
                // All jars unzip into one classes folder and unzip replaces existing files, so a
                // class found in two jars ends up as the copy from the jar unzipped last.
                for (Path jar : jars) unzip(jar, classes);
                Path res = lib.dir.resolve("res");
                if (Files.isDirectory(res)) rewriteResources(res, lib.dir.resolve("res-aapt"));
                Files.writeString(stamp, "");
            }
            // Classes may have been cleaned away while the unpacked AAR stayed.
            if (!Files.exists(classes.resolve(".aars-" + lib.name))) {
                // On a first unpack this repeats the unzip done just above; the marker written
                // below stops it on later runs until the classes folder is cleaned.
                if (Files.exists(lib.dir.resolve("classes.jar"))) unzip(lib.dir.resolve("classes.jar"), classes);
                Path libsDir = lib.dir.resolve("libs");
                if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
                        unzip(jar, classes);
                }
                Files.writeString(classes.resolve(".aars-" + lib.name), "");
            }
            Path resCopy = lib.dir.resolve("res-aapt");
            // A res-aapt folder holding no regular files, for example when every res folder was
            // newer than MAX_API, gets no -S argument.
            if (Files.isDirectory(resCopy) && !isEmptyTree(resCopy)) lib.res = resCopy;
            // An empty R.txt is treated as no R.txt.
            if (Files.exists(lib.dir.resolve("R.txt")) && Files.size(lib.dir.resolve("R.txt")) > 0)
                lib.rTxt = lib.dir.resolve("R.txt");
            Path man = lib.dir.resolve("AndroidManifest.xml");
            if (Files.exists(man)) {
                lib.manifest = Files.readString(man);
                // The first package="..." anywhere in the text is taken; a manifest with none
                // leaves pkg null, so main writes no R for that library.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(lib.manifest);
                if (m.find()) lib.pkg = m.group(1);
            }
            libs.add(lib);
        }
        return libs;
    }

    static boolean isEmptyTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    /** Copies a library's res/ in a form aapt 1 reads. */
    static void rewriteResources(Path res, Path out) throws Exception {
        // The output folder is rebuilt from scratch on every call.
        deleteTree(out);
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        // aapt2's macros are replaced by their values wherever they are named.
        Map<String, String> macros = new HashMap<>();
        // Macros are gathered from every values folder before any file is rewritten, since a file
        // in any folder may name one; a name defined twice keeps the value read last.
        for (Path dir : dirs) {
            if (!dir.getFileName().toString().startsWith("values")) continue;
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.collect(Collectors.toList())) {
                    Matcher m = Pattern.compile("(?s)<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>").matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Path dir : dirs) {
            String dirName = dir.getFileName().toString();
            // Skips folders whose -vN qualifier is above MAX_API: values-v31 gives 31 > 29 and is
            // left out, while drawable-v21 is kept and unqualified folders never match.
            Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(dirName);
            if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) continue;
            Path outDir = out.resolve(dirName);
            Files.createDirectories(outDir);
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.collect(Collectors.toList())) {
                    Path o = outDir.resolve(f.getFileName().toString());
                    // Files that are not XML, such as images, are copied byte for byte.
                    if (!f.toString().endsWith(".xml")) {
                        Files.copy(f, o);
                        continue;
                    }
                    String x = Files.readString(f, StandardCharsets.UTF_8);
                    // Up to five passes resolve macros whose values name other macros; a name with
                    // no definition becomes @null at once, so only a chain deeper than five passes
                    // keeps a @macro/ reference.
                    for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
                        Matcher mm = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                        x = mm.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
                    }
                    if (dirName.startsWith("values")) {
                        x = rewriteValues(x);
                    } else {
                        // aapt 1 wants an id's first mention to create it.
                        x = x.replace("\"@id/", "\"@+id/");
                        // Only files containing aapt:attr are parsed as XML; all others stay as
                        // plain text.
                        if (x.contains("<aapt:attr")) x = extractInline(x, out, dirName, f.getFileName().toString());
                    }
                    Files.writeString(o, x, StandardCharsets.UTF_8);
                }
            }
        }
    }

    static final String AAPT = "http://schemas.android.com/aapt";

    /** Moves aapt2's inline resources (aapt:attr) into files of their own and points at them. */
    static String extractInline(String xml, Path out, String dirName, String fileName) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        org.w3c.dom.Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The qualifier is everything from the first hyphen, e.g. drawable-night-v24 gives
        // -night-v24, so extracted files go to folders such as animator-night-v24 with the same
        // configuration as their parent.
        String qualifier = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
        String stem = fileName.replaceAll("\\.xml$", "");
        int n = 0;
        org.w3c.dom.NodeList list;
        // The list is fetched again each pass because removing an element changes it; the last
        // match in document order has no aapt:attr inside it, so nested ones are extracted
        // innermost first.
        while ((list = doc.getElementsByTagNameNS(AAPT, "attr")).getLength() > 0) {
            org.w3c.dom.Element a = (org.w3c.dom.Element) list.item(list.getLength() - 1);
            // The first child element becomes the root of the new resource file.
            org.w3c.dom.Element inner = children(a).get(0);
            String tag = inner.getLocalName();
            // The root tag picks the folder: objectAnimator, set, animator or propertyValuesHolder
            // go to animator, tags ending in Interpolator go to interpolator, and anything else
            // goes to drawable.
            String type = tag.equals("objectAnimator") || tag.equals("set") || tag.equals("animator")
                    || tag.equals("propertyValuesHolder") ? "animator"
                    : tag.endsWith("Interpolator") ? "interpolator" : "drawable";
            // Names are the file stem plus a counter, e.g. ic_check.xml gives ic_check__0,
            // ic_check__1 in extraction order, so names do not collide within one file.
            String name = stem + "__" + (n++);
            org.w3c.dom.Document sub = f.newDocumentBuilder().newDocument();
            sub.appendChild(sub.importNode(inner, true));
            // The android prefix is declared on the new root, because the copied element no longer
            // sits under the root that declared it.
            sub.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID);
            Path dest = out.resolve(type + qualifier).resolve(name + ".xml");
            Files.createDirectories(dest.getParent());
            Files.writeString(dest, serialize(sub).replace("\"@id/", "\"@+id/"));
            org.w3c.dom.Element parent = (org.w3c.dom.Element) a.getParentNode();
            String attrName = a.getAttribute("name");
            // A name without the android: prefix becomes an app: attribute in the res-auto
            // namespace, e.g. name="drawable" becomes app:drawable="@drawable/ic_check__0" on the
            // parent element.
            String ns = attrName.startsWith("android:") ? ANDROID : "http://schemas.android.com/apk/res-auto";
            parent.setAttributeNS(ns, attrName.startsWith("android:") ? attrName : "app:" + attrName, "@" + type + "/" + name);
            parent.removeChild(a);
        }
        return serialize(doc);
    }

    static String serialize(org.w3c.dom.Document doc) throws Exception {
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(w));
        return w.toString();
    }

    static String rewriteValues(String x) {
        // Macro definitions are dropped here; their values were already put in place by
        // rewriteResources.
        x = x.replaceAll("(?s)<macro\\b.*?</macro>", "");
        // An android: attr may not be given a format again.
        x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        x = x.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
        // Both the self-closing and the empty-body form of an id element become an item of type
        // id.
        x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Percent dimens are fractions to aapt 1.
        x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-0-9.]+%)</dimen>",
                "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        // An attr named twice in one styleable is an error to aapt 1: keep the first.
        Matcher m = Pattern.compile("(?s)<declare-styleable\\b[^>]*>(.*?)</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(1);
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\s+name=\"([^\"]+)\"(\\s*/>|[^/]*?>.*?</attr>)").matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                String name = a.group(1);
                // android:lStar becomes the app attr android_lStar that mergeManifest declares; it
                // skips the seen set, so every occurrence is renamed and none is dropped.
                if (name.equals("android:lStar")) {
                    a.appendReplacement(nb, "<attr name=\"android_lStar\"/>");
                    continue;
                }
                a.appendReplacement(nb, seen.add(name) ? Matcher.quoteReplacement(a.group()) : "");
            }
            a.appendTail(nb);
            // The styleable is rebuilt by swapping its body text for the filtered body;
            // quoteReplacement keeps any $ or backslash in the XML literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replace(body, nb.toString())));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The app's manifest with each library's components and permissions added, merged by name. */
    static Path mergeManifest(List<Lib> libs) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        org.w3c.dom.Document app = f.newDocumentBuilder().parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        org.w3c.dom.Element root = app.getDocumentElement();
        org.w3c.dom.Element application = (org.w3c.dom.Element) root.getElementsByTagName("application").item(0);
        Map<String, org.w3c.dom.Element> named = new HashMap<>();
        // Keys are tag name plus android:name, e.g. activity and .MainActivity give
        // activity.MainActivity; top-level elements, application children and, later, child keys
        // of the form parentKey/tag+name all share this one map.
        for (org.w3c.dom.Element e : children(root)) named.put(e.getTagName() + e.getAttributeNS(ANDROID, "name"), e);
        for (org.w3c.dom.Element e : children(application)) named.put(e.getTagName() + e.getAttributeNS(ANDROID, "name"), e);
        for (Lib lib : libs) {
            if (lib.manifest == null) continue;
            org.w3c.dom.Element man = f.newDocumentBuilder().parse(new ByteArrayInputStream(
                    lib.manifest.replace("${applicationId}", APP_PACKAGE).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (org.w3c.dom.Element e : children(man)) {
                if (e.getTagName().equals("application")) {
                    for (org.w3c.dom.Element c : children(e)) {
                        String name = c.getAttributeNS(ANDROID, "name");
                        // A relative class name is prefixed with the library's package, e.g.
                        // .SyncService in package a.b becomes a.b.SyncService.
                        if (name.startsWith(".")) c.setAttributeNS(ANDROID, "android:name", lib.pkg + name);
                        addOrMerge(app, application, named, c);
                    }
                } else if (e.getTagName().startsWith("uses-permission") || e.getTagName().equals("permission")) {
                    org.w3c.dom.Element c = (org.w3c.dom.Element) app.importNode(e, true);
                    if (named.putIfAbsent(c.getTagName() + c.getAttributeNS(ANDROID, "name"), c) == null)
                        root.insertBefore(c, application);
                }
            }
        }
        Path out = target.resolve("AndroidManifest.xml");
        // tools: attributes and the tools namespace declaration are stripped from the serialized
        // text, covering both the app's elements and those taken from libraries.
        Files.writeString(out, serialize(app).replaceAll("\\s+tools:[a-zA-Z]+=\"[^\"]*\"", "")
                .replaceAll("\\s+xmlns:tools=\"[^\"]*\"", ""));
        // android:lStar is newer than framework-res.apk: an app attr stands in for it, so androidx
        // falls back to its own app:lStar.
        Path extra = target.resolve("aapt-extra/res/values");
        Files.createDirectories(extra);
        Files.writeString(extra.resolve("attrs.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<resources>\n    <attr name=\"android_lStar\" format=\"float\"/>\n</resources>\n");
        return out;
    }

    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    static List<org.w3c.dom.Element> children(org.w3c.dom.Element e) {
        List<org.w3c.dom.Element> list = new ArrayList<>();
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof org.w3c.dom.Element) list.add((org.w3c.dom.Element) n);
        return list;
    }

    /** A component already there (the same provider from two libraries) takes the other's meta-data. */
    static void addOrMerge(org.w3c.dom.Document app, org.w3c.dom.Element parent,
                           Map<String, org.w3c.dom.Element> named, org.w3c.dom.Element c) {
        String key = c.getTagName() + c.getAttributeNS(ANDROID, "name");
        org.w3c.dom.Element prev = named.get(key);
        // A new component is imported whole and its children registered under key/tag+name, so a
        // later library's copy of the same component adds only children with keys not yet
        // registered.
        if (prev == null) {
            org.w3c.dom.Element imported = (org.w3c.dom.Element) app.importNode(c, true);
            parent.appendChild(imported);
            named.put(key, imported);
            for (org.w3c.dom.Element m : children(imported)) named.put(key + "/" + m.getTagName() + m.getAttributeNS(ANDROID, "name"), m);
            return;
        }
        for (org.w3c.dom.Element m : children(c)) {
            String k = key + "/" + m.getTagName() + m.getAttributeNS(ANDROID, "name");
            if (named.containsKey(k)) continue;
            org.w3c.dom.Element imported = (org.w3c.dom.Element) app.importNode(m, true);
            prev.appendChild(imported);
            named.put(k, imported);
        }
    }

    static String attr(String el, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]+)\"").matcher(el);
        return m.find() ? m.group(1) : "";
    }

    /** type/name -> "int value" or "int[] { ... }" from aapt's R.txt. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Lines look like "int drawable icon 0x7f010000" or "int[] styleable Foo { ... }"; the
            // limit of 4 keeps the array text whole, giving key drawable/icon and value "int
            // 0x7f010000".
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + "/" + p[2], p[0] + " " + p[3]);
        }
        return ids;
    }

    static void writeLibraryR(Lib lib, Map<String, String> ids, Path gen) throws IOException {
        Path file = gen.resolve(lib.pkg.replace('.', '/') + "/R.java");
        // A package whose R.java is already in gen, such as the app's, one listed in
        // EXTRA_PACKAGES or one shared with an earlier library, keeps the file already written.
        if (Files.exists(file)) return;
        // Sorted by type name so the generated source is the same from build to build.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(lib.rTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            // The value comes from the app's R.txt, not the library's, so library code uses the
            // ids aapt gave the final resource package; only type and name are read from the
            // library's line.
            String v = ids.get(p[1] + "/" + p[2]);
            if (v == null) {
                missing++; // resources only in folders newer than framework-res.apk (API 31+ colours)
                continue;
            }
            String[] tv = v.split(" ", 2);
            // Whether the field is int or int[] follows the app's entry for that symbol.
            String decl = tv[0].equals("int[]") ? "public static int[] " + p[2] + " = " + tv[1] + ";"
                    : "public static int " + p[2] + " = " + tv[1] + ";";
            types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    ").append(decl).append('\n');
        }
        StringBuilder src = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n")
                    .append(e.getValue().toString().replace("    public", "    public")).append("  }\n");
        }
        src.append("}\n");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                // Entries whose normalized path would fall outside dest, such as names with ../,
                // are skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every child before its parent, so each folder is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Only the first two words, aapt package, go into the message; aapt's own output already
        // reached the console through inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
}
