/*
 * Prepares an Android app's build inputs from the AAR archives listed in two text files under
 * target. Each archive is unpacked once into target/aars, and its resource XML is rewritten into
 * forms aapt accepts. Its classes go to target/classes, or to target/test-classes for test-only
 * archives. The app manifest then gains the runtime libraries' permissions and components, and
 * aapt links every res folder against the given framework APK. For each library package an R class
 * is generated with the ids from this link. The steps must run in this order, because writeR reads
 * the R.txt that aapt writes, and aapt reads the merged manifest.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step run by Maven (exec-maven-plugin, Java's single-file launch): puts the AAR libraries' classes on the
 * class path, merges their manifests into the app's, links all resources with Debian's aapt and writes R classes.
 * Arguments: project base dir, framework-res.apk.
 */
public class AarTool {
    /**
     * Library packages equal to this get no extra R class; it also replaces ${applicationId} in
     * the merged manifest and is written out as android_custom_package.
     */
    static final String APP_PACKAGE = "com.telbevel.consumer";
    /**
     * Used with getAttributeNS to read and set android:name, which only works because parse builds
     * namespace-aware documents.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path frameworkRes = Path.of(args[1]);
        List<Path> runtimeAars = readList(target.resolve("aars-runtime.txt"));
        List<Path> testAars = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        // An AAR on both lists is only unpacked into classes, so a runtime library's classes are
        // never copied a second time into test-classes.
        testAars.removeAll(runtimeAars);

        Path work = target.resolve("aars");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        List<Library> libraries = new ArrayList<>();
        for (Path aar : runtimeAars) {
            // Only runtime libraries are kept; test-only ones add classes but no resources,
            // manifest entries or R class.
            libraries.add(unpack(aar, work, classes));
        }
        for (Path aar : testAars) {
            unpack(aar, work, testClasses);
        }

        Path manifest = target.resolve("AndroidManifest.xml");
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libraries, manifest);

        Path rSources = target.resolve("generated-sources/r");
        Path symbols = Files.createDirectories(target.resolve("symbols"));
        Files.createDirectories(rSources);
        Path resources = target.resolve("resources.ap_");
        // -f overwrites earlier output, -m creates package folders under the -J folder, and
        // --auto-add-overlay lets the library res folders add resources the app folder does not
        // define.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Library library : libraries) {
            // Only res folders that exist are passed, in the order of the runtime list.
            if (Files.isDirectory(library.res)) {
                aapt.add("-S");
                aapt.add(library.res.toString());
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            aapt.add("-A");
            aapt.add(assets.toString());
        }
        // -I supplies the android: resources; --output-text-symbols writes the R.txt read back
        // below.
        aapt.addAll(List.of("-I", frameworkRes.toString(), "--output-text-symbols", symbols.toString(),
                "-J", rSources.toString(), "-F", resources.toString()));
        // inheritIO sends aapt's messages to the build log; a non-zero exit stops the build with
        // the full command line.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));
        }

        // Keys are the first three fields of each line, e.g. "int string app_name" mapped to its
        // hex id.
        Map<String, String> appSymbols = readSymbols(symbols.resolve("R.txt"));
        // A LinkedHashMap groups AARs that share a package into one R, in list order; libraries
        // without a manifest, with the app's package or without R.txt are left out.
        Map<String, List<Path>> rTxtByPackage = new LinkedHashMap<>();
        for (Library library : libraries) {
            if (library.packageName != null && !library.packageName.equals(APP_PACKAGE)
                    && Files.isRegularFile(library.rTxt)) {
                rTxtByPackage.computeIfAbsent(library.packageName, p -> new ArrayList<>()).add(library.rTxt);
            }
        }
        for (Map.Entry<String, List<Path>> entry : rTxtByPackage.entrySet()) {
            writeR(entry.getKey(), entry.getValue(), appSymbols, rSources);
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths let tests find the manifest and resource package from any working
        // directory.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + resources.toAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Paths inside the unpacked folder, set whether or not they exist; packageName stays null when
     * the AAR has no manifest.
     */
    static class Library {
        Path dir;
        Path res;
        Path rTxt;
        Path manifest;
        String packageName;
    }

    /**
     * The file holds one list joined with the platform path separator; blank entries are dropped,
     * and a missing file gives an empty list.
     */
    static List<Path> readList(Path file) throws IOException {
        List<Path> paths = new ArrayList<>();
        if (Files.isRegularFile(file)) {
            for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!entry.isBlank()) {
                    paths.add(Path.of(entry.trim()));
                }
            }
        }
        return paths;
    }

    /** Unpacks one AAR (once), and extracts its classes.jar and libs/*.jar into the given classes folder. */
    static Library unpack(Path aar, Path work, Path classesDir) throws Exception {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        // Two stamps: one in the work folder marks unpacking and resource fixes as done, the other
        // in the classes folder marks classes as copied there, so a cleaned classes folder is
        // filled again without unpacking again. Each stamp is written last, so an interrupted step
        // runs again on the next build.
        Path classesStamp = classesDir.resolve(".aar-" + name);
        if (!Files.exists(stamp)) {
            extract(aar, dir, null);
            fixResources(dir.resolve("res"));
            Files.writeString(stamp, "");
        }
        if (!Files.exists(classesStamp)) {
            if (Files.isRegularFile(dir.resolve("classes.jar"))) {
                // Only .class entries are taken from classes.jar; jars under libs are copied
                // whole.
                extract(dir.resolve("classes.jar"), classesDir, ".class");
            }
            // listFiles returns null when there is no libs folder.
            File[] jars = dir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
            if (jars != null) {
                for (File jar : jars) {
                    extract(jar.toPath(), classesDir, null);
                }
            }
            Files.writeString(classesStamp, "");
        }
        Library library = new Library();
        library.dir = dir;
        library.res = dir.resolve("res");
        library.rTxt = dir.resolve("R.txt");
        library.manifest = dir.resolve("AndroidManifest.xml");
        if (Files.isRegularFile(library.manifest)) {
            // The manifest is read on every run, even when both stamps skip the work.
            library.packageName = parse(library.manifest).getDocumentElement().getAttribute("package");
        }
        return library;
    }

    static void extract(Path zip, Path into, String onlySuffix) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries and META-INF files are skipped; a null onlySuffix accepts
                // every other entry.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")
                        || (onlySuffix != null && !entry.getName().endsWith(onlySuffix))) {
                    continue;
                }
                Path out = into.resolve(entry.getName()).normalize();
                // Entries whose normalized path leaves the target folder, such as "../x", are not
                // written.
                if (!out.startsWith(into)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    // REPLACE_EXISTING lets a later jar overwrite a file with the same name.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites the few library resource forms that aapt v1 rejects. */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        try (var files = Files.walk(res)) {
            // The stream is turned into an Iterable so the loop body can throw IOException, which
            // a lambda could not; try-with-resources closes the walk.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                // The parent folder's name picks the rule, so qualified folders such as values-v21
                // or layout-land are included.
                String dirName = file.getParent().getFileName().toString();
                String text = Files.readString(file, StandardCharsets.UTF_8);
                String fixed = text;
                if (dirName.startsWith("values")) {
                    // <id name="foo"/> and <id name="foo"></id> both become <item type="id"
                    // name="foo"/>; only tags whose first attribute is name match.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    fixed = dropFrameworkAttrFormats(fixed);
                } else if (dirName.startsWith("layout")) {
                    // "@id/x" becomes "@+id/x" in every attribute value of layouts, so each layout
                    // declares the ids it refers to.
                    fixed = fixed.replaceAll("\"@id/", "\"@+id/");
                }
                // Files with no change are left untouched.
                if (!fixed.equals(text)) {
                    Files.writeString(file, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    static String dropFrameworkAttrFormats(String text) {
        // Strips format from android: attributes in either attribute order: <attr
        // name="android:textColor" format="color"/> gives <attr name="android:textColor"/>, and
        // <attr format="color" name="android:x" gives <attr name="android:x".
        return text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file.toFile());
    }

    /** aapt v1 merges no manifests: copy the libraries' components and permissions into the app's. */
    static void mergeManifests(Path appManifest, List<Library> libraries, Path out) throws Exception {
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        // Used as a set of tag:android:name keys such as
        // "uses-permission:android.permission.INTERNET"; the app's own entries go in first, so
        // they are never replaced, and among libraries the first one wins.
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (Element existing : children(root)) {
            seen.put(key(existing), true);
        }
        for (Element existing : children(application)) {
            seen.put(key(existing), true);
        }
        for (Library library : libraries) {
            if (!Files.isRegularFile(library.manifest)) {
                continue;
            }
            Document lib = parse(library.manifest);
            Element libRoot = lib.getDocumentElement();
            for (Element element : children(libRoot)) {
                if (element.getTagName().equals("uses-permission") || element.getTagName().equals("permission")) {
                    if (seen.putIfAbsent(key(element), true) == null) {
                        // importNode makes a deep copy owned by the app document; the copy goes
                        // before <application> so permissions stay ahead of it.
                        root.insertBefore(app.importNode(element, true), application);
                    }
                }
            }
            // This searches all descendants and only the first match is used; libraries without an
            // application element add only permissions.
            NodeList libApplications = libRoot.getElementsByTagName("application");
            if (libApplications.getLength() == 0) {
                continue;
            }
            for (Element element : children((Element) libApplications.item(0))) {
                String tag = element.getTagName();
                String componentName = element.getAttributeNS(ANDROID_NS, "name");
                if ((tag.equals("activity") || tag.equals("service") || tag.equals("receiver")
                        || tag.equals("provider")) && componentName.startsWith(".") && library.packageName != null) {
                    // A relative name is made absolute before the key is built: package com.x.lib
                    // with ".Svc" gives "com.x.lib.Svc", which would otherwise resolve against the
                    // app's package.
                    element.setAttributeNS(ANDROID_NS, "android:name", library.packageName + componentName);
                }
                if ((tag.equals("activity") || tag.equals("service") || tag.equals("receiver")
                        || tag.equals("provider") || tag.equals("meta-data"))
                        && seen.putIfAbsent(key(element), true) == null) {
                    // Only the five listed tags are copied; other application children are
                    // ignored.
                    application.appendChild(app.importNode(element, true));
                }
            }
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(app), new StreamResult(writer));
        // Plain text replacement, so values such as "${applicationId}.provider" are filled in as
        // well.
        Files.writeString(out, writer.toString().replace("${applicationId}", APP_PACKAGE));
    }

    /**
     * Direct element children only, with text and comments skipped; the returned list is a
     * snapshot, so callers may change the tree afterwards.
     */
    static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    static String key(Element element) {
        // getAttributeNS gives "" when android:name is absent, so every unnamed element of one tag
        // gets the same key.
        return element.getTagName() + ":" + element.getAttributeNS(ANDROID_NS, "name");
    }

    /** R.txt lines: "int type name value" or "int[] styleable name { values }"; keyed by "type name". */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps a styleable value such as "{ 0x1, 0x2 }" whole; lines with
            // fewer fields are skipped, and a repeated key keeps its last value.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                symbols.put(parts[0] + " " + parts[1] + " " + parts[2], parts[3]);
            }
        }
        return symbols;
    }

    /** One R per library package, holding that library's symbols with the app's values. */
    static void writeR(String packageName, List<Path> rTxts, Map<String, String> appSymbols, Path rSources)
            throws IOException {
        Map<String, String> librarySymbols = new LinkedHashMap<>();
        for (Path rTxt : rTxts) {
            // R.txt files of one package are merged, and a symbol listed twice appears once.
            librarySymbols.putAll(readSymbols(rTxt));
        }
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String key : librarySymbols.keySet()) {
            // Values come from the app's linked R.txt, so library code uses the ids aapt assigned
            // in this build; a symbol missing there is left out.
            String value = appSymbols.get(key);
            if (value == null) {
                continue;
            }
            String[] parts = key.split(" ");
            // "int[] styleable Foo" with "{ 0x1 }" becomes "int[] Foo = new int[] { 0x1 };", while
            // "int styleable Foo_bar" with "0" stays a plain int.
            String javaType = parts[0].equals("int[]") ? "int[]" : "int";
            // One nested class per resource type, in first-seen order.
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("        public static final ").append(javaType).append(' ').append(parts[2])
                    .append(" = ").append(javaType.equals("int[]") ? "new int[] " + value : value).append(";\n");
        }
        StringBuilder source = new StringBuilder("package " + packageName + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            source.append("    public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("    }\n");
        }
        source.append("}\n");
        Path file = rSources.resolve(packageName.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        // The file is overwritten on each run.
        Files.writeString(file, source.toString());
    }
}
