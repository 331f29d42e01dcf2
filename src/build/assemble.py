"""Assembles the Equinox runtime folder of the plug-in: wraps the jars that are not OSGi bundles, writes config.ini.
Usage: assemble.py RUNTIME_DIR BUNDLE_JAR (run by the build in the package phase)."""
import os, sys, zipfile, re
rt, jar = sys.argv[1], sys.argv[2]
lib, wrapped = os.path.join(rt, "lib"), os.path.join(rt, "wrapped")
os.makedirs(wrapped, exist_ok=True)

def manifest(path):
    with zipfile.ZipFile(path) as z:
        try:
            return z.read("META-INF/MANIFEST.MF").decode("utf-8", "replace")
        except KeyError:
            return ""

def wrap(name, version, jars, extra=""):
    out = os.path.join(wrapped, f"{name}_{version}.jar")
    packages, seen = set(), set()
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as w:
        for j in jars:
            with zipfile.ZipFile(j) as z:
                for e in z.infolist():
                    if e.filename in seen or e.filename.upper().startswith("META-INF/") and not e.filename.startswith("META-INF/services/"):
                        continue
                    seen.add(e.filename)
                    w.writestr(e, z.read(e))
                    if e.filename.endswith(".class") and "/" in e.filename:
                        packages.add(e.filename.rsplit("/", 1)[0].replace("/", "."))
        lines = ["Manifest-Version: 1.0", "Bundle-ManifestVersion: 2", f"Bundle-SymbolicName: {name}",
                 f"Bundle-Version: {version}", "Export-Package: " + ",\n ".join(sorted(packages)),
                 "DynamicImport-Package: *"] + ([extra] if extra else [])
        w.writestr("META-INF/MANIFEST.MF", "\n".join(lines) + "\n\n")

jars = sorted(os.path.join(lib, f) for f in os.listdir(lib) if f.endswith(".jar"))
batik = [j for j in jars if re.search(r"(batik-|xmlgraphics-commons|xml-apis-ext|commons-io|commons-logging)", j)]
wrap("org.apache.batik.css", "1.16.0", batik)
wrap("org.apache.commons.jxpath", "1.3.0", [j for j in jars if "commons-jxpath" in j])
bundles, framework = [], None
for j in jars:
    if j in batik or "commons-jxpath" in j:
        continue
    m = re.search(r"^Bundle-SymbolicName:\s*([^;\s]+)", manifest(j), re.M)
    if not m:
        continue
    if m.group(1) == "org.eclipse.osgi":
        framework = j
        continue
    start = {"org.eclipse.equinox.common": "@2:start", "org.apache.felix.scr": "@2:start",
             "org.eclipse.equinox.event": "@2:start", "org.eclipse.core.runtime": "@start"}.get(m.group(1), "")
    bundles.append(f"reference:file:{os.path.abspath(j)}{start}")
bundles += [f"reference:file:{os.path.abspath(os.path.join(wrapped, f))}" for f in sorted(os.listdir(wrapped))]
bundles.append(f"reference:file:{os.path.abspath(jar)}")
conf = os.path.join(rt, "configuration")
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, "config.ini"), "w") as f:
    f.write("osgi.bundles=" + ",\\\n  ".join(bundles) + "\n")
    f.write("osgi.bundles.defaultStartLevel=4\n")
    f.write("eclipse.application=de.vw.exam.client.design.sd.diagram.application\n")
with open(os.path.join(rt, "framework"), "w") as f:
    f.write(os.path.abspath(framework))
