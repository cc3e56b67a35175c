#!/usr/bin/env python3
"""Android resource step of the Maven build: unpacks the AARs' classes onto the class paths,
links src/main/res with aapt into R classes (app and libraries) and a resource .ap_, and writes
the test_config.properties through which Robolectric finds the app.
Arguments: the target directory and the framework-res.apk that aapt links against."""
import os, re, subprocess, sys, zipfile

target, framework = sys.argv[1], sys.argv[2]
root = os.path.dirname(target)
main = os.path.join(root, "src", "main")
gen, aar_dir = os.path.join(target, "generated-sources", "r"), os.path.join(target, "aar")
classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
TEST_AARS = ("monitor", "espresso-idling-resource")

def unzip_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if not n.endswith(("/", "module-info.class")) and n != "META-INF/MANIFEST.MF":
                z.extract(n, dest)

lib_dir = os.path.join(target, "libs")
aars = [os.path.join(lib_dir, f) for f in sorted(os.listdir(lib_dir)) if f.endswith(".aar")]
for jar in sorted(os.listdir(lib_dir)):
    if jar.endswith(".jar"):
        os.makedirs(classes, exist_ok=True)
        with open(os.path.join(lib_dir, jar), "rb") as f:
            unzip_jar(f.read(), classes)
libs = {}  # package -> R.txt lines
res_dirs = []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aar_dir, name)
    dest = test_classes if name.startswith(TEST_AARS) else classes
    os.makedirs(dest, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                unzip_jar(z.read(n), dest)
            elif n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                z.extract(n, out)
    res = os.path.join(out, "res")
    if os.path.isdir(res):
        for d, _, files in os.walk(res):
            for f in files:
                if d.endswith("values") or "values-" in d:
                    p = os.path.join(d, f)
                    text = open(p, encoding="utf-8").read()
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
                    fixed = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), fixed)
                    fixed = "\n".join(l for l in fixed.split("\n") if "android:lStar" not in l)
                    if fixed != text:
                        open(p, "w", encoding="utf-8").write(fixed)
        res_dirs.append(res)
    rtxt = os.path.join(out, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        libs.setdefault(pkg, []).extend(open(rtxt).read().splitlines())

os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(main, "AndroidManifest.xml"),
       "-S", os.path.join(main, "res")]
for r in res_dirs:
    cmd += ["-S", r]
cmd += ["-A", os.path.join(main, "assets"), "-I", framework, "-J", gen, "--extra-packages", "com.alravik.android.common",
        "--output-text-symbols", target, "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# Library R classes hold the final ids of their own symbols.
final = {}
for line in open(os.path.join(target, "R.txt")).read().splitlines():
    kind, typ, name, value = line.split(" ", 3)
    final[(typ, name)] = (kind, value)
for pkg, lines in libs.items():
    by_type = {}
    for line in lines:
        kind, typ, name, _ = line.split(" ", 3)
        if (typ, name) in final:
            by_type.setdefault(typ, set()).add(name)
    body = [f"package {pkg};", "public final class R {"]
    for typ, names in sorted(by_type.items()):
        body.append(f"  public static final class {typ} {{")
        for name in sorted(names):
            kind, value = final[(typ, name)]
            java_type = "int[]" if kind == "int[]" else "int"
            body.append(f"    public static final {java_type} {name} = {value};")
        body.append("  }")
    body.append("}")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(body) + "\n")

cfg = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, "test_config.properties"), "w").write(
    f"android_merged_manifest={os.path.join(main, 'AndroidManifest.xml')}\n"
    f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
    f"android_merged_assets={os.path.join(main, 'assets')}\n"
    "android_custom_package=com.alravik.android.news\n")
