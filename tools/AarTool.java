/*
 * AarTool: the two AAR chores that Gradle's Android plugin normally does, for a plain Maven build.
 * Runs with the JDK's source launcher (java tools/AarTool.java ...), no dependencies.
 *
 *   classes   <aar-list> <out-dir>
 *       Unpacks classes.jar and libs/*.jar of every AAR in <aar-list> into <out-dir>
 *       (a module's target/classes, so the module's jar holds the AARs' classes).
 *
 *   resources <aar-list> <work-dir> <AndroidManifest.xml> <res-dir> <assets-dir> <gen-dir> <apk-out>
 *       Unpacks res/ + AndroidManifest.xml + R.txt of every AAR into <work-dir>, rewrites the few
 *       aapt2-only constructs that Debian's aapt (aapt1) rejects in AAR values files
 *         - <id name="x"/>                         -> <item type="id" name="x"/>
 *         - <attr name="android:foo" format="..."/> -> format dropped ("already defined" in aapt1)
 *         - forward @id/x references in layouts      -> every id of the AAR's R.txt declared in values
 *       and declares every @id/x / @+id/x the app's own XML mentions (aapt1 has no forward @id refs).
 *       Then runs ONE aapt package over the app's res (first = highest priority) and every library
 *       res (dependency order, as overlays, --auto-add-overlay), writing R.java for the app package
 *       and for the library packages (--extra-packages) whose R the AARs' bytecode or the app's
 *       sources name, to <gen-dir>, and the compiled resource apk (resources.arsc + binary manifest
 *       + res + assets) to <apk-out>.
 *       System properties: aapt (default "aapt"), framework (default
 *       /usr/share/android-framework-res/framework-res.apk), aartool.sources (dirs to scan for
 *       "x.y.R" uses), aartool.allR=true (R.java for every library package), aartool.extraPackages
 *       (a:b:c, more packages that get their own R, e.g. a second package of the app's own code).
 *
 *   sources   <root> <not-built-list> <out-dir> <src-dir>...
 *       Copies the .java/.kt files of every <src-dir> into <out-dir> (one source tree for kotlinc and
 *       javac), leaving out the files that <not-built-list> names (a path relative to <root> at the
 *       start of a line; '#' lines and the text after the path are comments).
 *
 * <aar-list> is the file written by maven-dependency-plugin:build-classpath with includeTypes=aar
 * (paths separated by the platform path separator, in Maven's resolution order).
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarTool {

  public static void main(String[] args) throws Exception {
    if (args.length == 3 && args[0].equals("classes")) {
      classes(readList(Paths.get(args[1])), Paths.get(args[2]));
    } else if (args.length == 8 && args[0].equals("resources")) {
      resources(readList(Paths.get(args[1])), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]),
          Paths.get(args[5]), Paths.get(args[6]), Paths.get(args[7]));
    } else if (args.length >= 5 && args[0].equals("sources")) {
      sources(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]),
          Arrays.stream(args, 4, args.length).map(Paths::get).toArray(Path[]::new));
    } else {
      System.err.println("usage: AarTool classes <aar-list> <out-dir>\n"
          + "       AarTool resources <aar-list> <work-dir> <manifest> <res-dir> <assets-dir> <gen-dir> <apk-out>");
      System.exit(2);
    }
  }

  static List<Path> readList(Path listFile) throws IOException {
    String s = new String(Files.readAllBytes(listFile), StandardCharsets.UTF_8).trim();
    List<Path> out = new ArrayList<>();
    if (s.isEmpty()) return out;
    for (String p : s.split(Pattern.quote(File.pathSeparator) + "|\\R")) {
      if (!p.isBlank()) out.add(Paths.get(p.trim()));
    }
    return out;
  }

  /** Skips the work when the same AAR list was already handled into the same output. */
  static boolean upToDate(Path stamp, List<Path> aars, String extra) throws IOException {
    String key = aars.toString() + "|" + extra;
    if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key)) return true;
    return false;
  }

  static void writeStamp(Path stamp, List<Path> aars, String extra) throws IOException {
    Files.createDirectories(stamp.getParent());
    Files.write(stamp, (aars.toString() + "|" + extra).getBytes(StandardCharsets.UTF_8));
  }

  // ---------------------------------------------------------------- sources

  static void sources(Path root, Path listFile, Path outDir, Path... srcDirs) throws IOException {
    Set<Path> notBuilt = new HashSet<>();
    if (Files.exists(listFile)) {
      for (String line : Files.readAllLines(listFile, StandardCharsets.UTF_8)) {
        String t = line.trim();
        if (t.isEmpty() || t.startsWith("#")) continue;
        notBuilt.add(root.resolve(t.split("\\s+")[0]).toAbsolutePath().normalize());
      }
    }
    deleteTree(outDir);
    int copied = 0;
    for (Path src : srcDirs) {
      if (!Files.isDirectory(src)) continue;
      try (var walk = Files.walk(src)) {
        for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
          String n = f.toString();
          if (!(n.endsWith(".java") || n.endsWith(".kt"))) continue;
          if (notBuilt.remove(f.toAbsolutePath().normalize())) continue;
          Path target = outDir.resolve(src.relativize(f).toString());
          if (Files.exists(target)) throw new IllegalStateException(f + ": " + target + " stands in two source dirs");
          Files.createDirectories(target.getParent());
          Files.copy(f, target);
          copied++;
        }
      }
    }
    for (Path gone : notBuilt) System.out.println("[AarTool] WARNING not-built entry names no source file: " + gone);
    System.out.println("[AarTool] " + copied + " source files into " + outDir);
  }

  // ---------------------------------------------------------------- classes

  static void classes(List<Path> aars, Path outDir) throws IOException {
    Path stamp = outDir.toAbsolutePath().getParent().resolve("aartool-classes.stamp");
    if (upToDate(stamp, aars, "")) {
      System.out.println("[AarTool] classes of " + aars.size() + " AARs up to date in " + outDir);
      return;
    }
    Map<String, String> seen = new HashMap<>();
    int files = 0, dups = 0;
    for (Path aar : aars) {
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
          ZipEntry e = en.nextElement();
          String n = e.getName();
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (ZipInputStream jar = new ZipInputStream(zf.getInputStream(e))) {
              for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                String jn = je.getName();
                if (je.isDirectory() || skipInJar(jn)) continue;
                String origin = aar.getFileName() + "!/" + n;
                if (seen.containsKey(jn)) {
                  if (jn.endsWith(".class")) {
                    dups++;
                    System.out.println("[AarTool] WARNING duplicate " + jn + " in " + origin + " (kept " + seen.get(jn) + ")");
                  }
                  continue;
                }
                seen.put(jn, origin);
                Path target = outDir.resolve(jn);
                Files.createDirectories(target.getParent());
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                files++;
              }
            }
          }
        }
      }
    }
    writeStamp(stamp, aars, "");
    System.out.println("[AarTool] unpacked " + files + " files of " + aars.size() + " AARs into " + outDir
        + (dups > 0 ? " (" + dups + " duplicate classes skipped)" : ""));
  }

  static boolean skipInJar(String n) {
    String u = n.toUpperCase(Locale.ROOT);
    return u.equals("META-INF/MANIFEST.MF") || n.equals("module-info.class") || n.endsWith("/module-info.class")
        || (u.startsWith("META-INF/") && (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")));
  }

  // ---------------------------------------------------------------- resources

  static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static void resources(List<Path> aars, Path work, Path manifest, Path resDir, Path assetsDir, Path genDir, Path apk)
      throws Exception {
    String aapt = System.getProperty("aapt", "aapt");
    String framework = System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk");
    if (!Files.exists(Paths.get(framework))) {
      throw new IllegalStateException(framework + " is missing: run apt-get install -y aapt android-framework-res");
    }
    Path stamp = work.resolve("aartool-res.stamp");
    Path refsFile = work.resolve("r-packages-referenced-by-aar-classes.txt");
    List<String[]> libs = new ArrayList<>(); // {dirName, package}
    boolean fresh = upToDate(stamp, aars, "v1") && Files.exists(refsFile);
    if (!fresh) deleteTree(work);
    for (int i = 0; i < aars.size(); i++) {
      Path aar = aars.get(i);
      String base = aar.getFileName().toString().replaceAll("\\.aar$", "");
      String dirName = String.format("%03d-%s", i, base);
      Path dir = work.resolve(dirName);
      if (!fresh) {
        unpackResources(aar, dir);
        sanitize(dir);
      }
      Path m = dir.resolve("AndroidManifest.xml");
      String pkg = null;
      if (Files.exists(m)) {
        Matcher mm = PACKAGE.matcher(new String(Files.readAllBytes(m), StandardCharsets.UTF_8));
        if (mm.find()) pkg = mm.group(1);
      }
      libs.add(new String[] {dirName, pkg});
    }
    // R classes are big (every library package gets ALL resource ids): only generate the ones that the
    // AARs' bytecode or the app's sources (-Daartool.sources=dir:dir) name. -Daartool.allR=true: all.
    if (!fresh) {
      Files.createDirectories(work);
      Files.write(refsFile, String.join("\n", rPackagesInBytecode(aars)).getBytes(StandardCharsets.UTF_8));
      writeStamp(stamp, aars, "v1");
    }
    Set<String> wanted = new HashSet<>(Files.readAllLines(refsFile, StandardCharsets.UTF_8));
    for (String dir : System.getProperty("aartool.sources", "").split(Pattern.quote(File.pathSeparator))) {
      if (!dir.isBlank() && Files.isDirectory(Paths.get(dir))) wanted.addAll(rPackagesInSources(Paths.get(dir)));
    }
    boolean allR = Boolean.getBoolean("aartool.allR");

    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework));
    if (Files.isDirectory(resDir)) {
      cmd.addAll(List.of("-S", resDir.toString()));
      // aapt2 lets a layout use @id/x before the @+id/x that creates it; aapt1 does not: declare every
      // id the app's XML mentions in a generated values file, passed as the next (overlay) res dir.
      Path idsRes = work.resolve("app-ids/res");
      if (writeIdsFile(resDir, idsRes.resolve("values/aartool-app-ids.xml"))) {
        cmd.addAll(List.of("-S", idsRes.toString()));
      }
    }
    Set<String> pkgs = new LinkedHashSet<>();
    for (String[] lib : libs) {
      Path r = work.resolve(lib[0]).resolve("res");
      if (Files.isDirectory(r)) cmd.addAll(List.of("-S", r.toString()));
      if (lib[1] != null && (allR || wanted.contains(lib[1]))) pkgs.add(lib[1]);
    }
    String appPkg = null;
    Matcher am = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    if (am.find()) appPkg = am.group(1);
    // more R packages of the app's own (e.g. sources that came from several Gradle modules)
    for (String x : System.getProperty("aartool.extraPackages", "").split("[:,]")) {
      if (!x.isBlank()) pkgs.add(x.trim());
    }
    pkgs.remove(appPkg);
    if (!pkgs.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
    if (Files.isDirectory(assetsDir)) cmd.addAll(List.of("-A", assetsDir.toString()));
    deleteTree(genDir);
    Files.createDirectories(genDir);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    cmd.addAll(List.of("-J", genDir.toString(), "-F", apk.toString()));
    Files.write(work.resolve("aapt-command.txt"), String.join("\n", cmd).getBytes(StandardCharsets.UTF_8));
    System.out.println("[AarTool] aapt package: app res + " + libs.size() + " AARs, R for " + (pkgs.size() + 1)
        + " packages (full command in " + work.resolve("aapt-command.txt") + ")");
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run '" + aapt + "' (Debian's aapt1): apt-get install -y aapt android-framework-res", e);
    }
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
  }

  static void unpackResources(Path aar, Path dir) throws IOException {
    Files.createDirectories(dir);
    try (ZipFile zf = new ZipFile(aar.toFile())) {
      for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (!(n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) continue;
        Path target = dir.resolve(n).normalize();
        if (!target.startsWith(dir)) continue; // zip-slip guard
        Files.createDirectories(target.getParent());
        try (InputStream in = zf.getInputStream(e)) {
          Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  // aapt2 accepts these, aapt1 does not.
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern ANDROID_ATTR_WITH_FORMAT =
      Pattern.compile("<attr\\b(?=[^>]*\\bname=\"android:)[^>]*\\bformat=\"[^\"]*\"[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern ID_ITEM = Pattern.compile("<item\\b(?=[^>]*\\btype=\"id\")[^>]*\\bname=\"([^\"]+)\"");

  static void sanitize(Path dir) throws IOException {
    Path res = dir.resolve("res");
    if (!Files.isDirectory(res)) return;
    Set<String> definedIds = new HashSet<>();
    List<Path> valueFiles = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
      for (Path vd : ds) {
        try (DirectoryStream<Path> fs = Files.newDirectoryStream(vd, "*.xml")) {
          for (Path f : fs) valueFiles.add(f);
        }
      }
    }
    for (Path f : valueFiles) {
      String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
      String o = s;
      // 1. <id name="x"/>  ->  <item type="id" name="x"/>
      s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
      // 2. <attr name="android:foo" format="..."/> in a declare-styleable: aapt1 says "already defined"
      Matcher m = ANDROID_ATTR_WITH_FORMAT.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
      m.appendTail(sb);
      s = sb.toString();
      Matcher im = ID_ITEM.matcher(s);
      while (im.find()) definedIds.add(im.group(1));
      if (!s.equals(o)) Files.write(f, s.getBytes(StandardCharsets.UTF_8));
    }
    // 3. aapt2 lets a layout use @id/x before (or without) the @+id/x that creates it; aapt1 does not.
    //    Declare every id of the library's R.txt in a values file.
    Path rtxt = dir.resolve("R.txt");
    if (Files.exists(rtxt)) {
      StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      int count = 0;
      for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
        String[] t = line.trim().split("\\s+");
        if (t.length >= 3 && t[0].equals("int") && t[1].equals("id") && !definedIds.contains(t[2])) {
          ids.append("  <item type=\"id\" name=\"").append(t[2]).append("\"/>\n");
          count++;
        }
      }
      if (count > 0) {
        Files.createDirectories(res.resolve("values"));
        Files.write(res.resolve("values/aartool-ids.xml"),
            ids.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
      }
    }
  }

  static final Pattern R_IN_BYTECODE = Pattern.compile("([A-Za-z0-9_/]+)/R\\$[a-z]+");
  static final Pattern R_IN_SOURCE = Pattern.compile("\\b([a-z][A-Za-z0-9_]*(?:\\.[A-Za-z0-9_]+)+)\\.R\\b");

  /** Packages whose R class the AARs' classes refer to (constant-pool strings like androidx/core/R$id). */
  static Set<String> rPackagesInBytecode(List<Path> aars) throws IOException {
    Set<String> out = new TreeSet<>();
    for (Path aar : aars) {
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
          ZipEntry e = en.nextElement();
          String n = e.getName();
          if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
          try (ZipInputStream jar = new ZipInputStream(zf.getInputStream(e))) {
            for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
              if (!je.getName().endsWith(".class")) continue;
              String text = new String(jar.readAllBytes(), StandardCharsets.ISO_8859_1);
              if (!text.contains("/R$")) continue;
              Matcher m = R_IN_BYTECODE.matcher(text);
              while (m.find()) out.add(m.group(1).replace('/', '.'));
            }
          }
        }
      }
    }
    return out;
  }

  /** Library packages whose R the app's .java/.kt files name (import x.y.R, x.y.R.id.z, ...). */
  static Set<String> rPackagesInSources(Path dir) throws IOException {
    Set<String> out = new HashSet<>();
    try (var walk = Files.walk(dir)) {
      for (Path f : (Iterable<Path>) walk.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt"))::iterator) {
        Matcher m = R_IN_SOURCE.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
        while (m.find()) out.add(m.group(1));
      }
    }
    return out;
  }

  static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

  /** Collects @+id/x and @id/x (not @android:id/x) from all XML under resDir into a values file. */
  static boolean writeIdsFile(Path resDir, Path out) throws IOException {
    Set<String> ids = new TreeSet<>();
    try (var walk = Files.walk(resDir)) {
      for (Path f : (Iterable<Path>) walk.filter(x -> x.toString().endsWith(".xml"))::iterator) {
        Matcher m = ID_REF.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
        while (m.find()) ids.add(m.group(1));
      }
    }
    deleteTree(out.getParent().getParent());
    if (ids.isEmpty()) return false;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.createDirectories(out.getParent());
    Files.write(out, sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    return true;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var walk = Files.walk(p)) {
      walk.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
    }
  }
}
