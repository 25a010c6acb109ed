#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for; run by exec-maven-plugin in generate-sources.

1. Each AAR (copied by maven-dependency-plugin into target/aar/) is unpacked into
   target/aar/<name>/, and its classes.jar is extracted into target/classes, so that javac, kotlinc
   and the tests see it.
2. Debian's aapt links src/main/res with the AARs' res/ against framework-res.apk: it writes R for
   org.peltaren.phone, for org.peltaren.core and for each library package, and the resource package
   (target/resources.ap_) that Robolectric loads.
3. org.peltaren.phone.R2 (Butter Knife's copy of R) is written from R.
4. com/android/tools/test_config.properties tells Robolectric where the manifest and resources are.
"""
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "org.peltaren.phone"
EXTRA_APP_PACKAGES = ["org.peltaren.core"]


def aapt1_xml(path, values):
    """aapt (v1) reads neither <id name=".."/> nor a format on an android: attribute in a styleable,
    which newer library values use, nor an @id/ that the same layout declares further down: write
    them in the older form that means the same."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    if not values:
        fixed = text.replace('"@id/', '"@+id/')
    else:
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', fixed)
        fixed = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r'<attr \1', fixed)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


def main(target):
    base = os.path.dirname(target)
    aar_dir = os.path.join(target, "aar")
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for name in sorted(f for f in os.listdir(aar_dir) if f.endswith(".aar")):
        lib = os.path.join(aar_dir, name[:-4])
        stamp = os.path.join(lib, ".extracted")
        if not os.path.exists(stamp):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
                for entry in aar.namelist():
                    if entry in ("classes.jar", "AndroidManifest.xml") or entry.startswith("res/"):
                        aar.extract(entry, lib)
            for folder, _, files in os.walk(os.path.join(lib, "res")):
                for xml in (f for f in files if f.endswith(".xml")):
                    aapt1_xml(os.path.join(folder, xml), os.path.basename(folder).startswith("values"))
            jar = os.path.join(lib, "classes.jar")
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF/"):
                            z.extract(entry, classes)
            open(stamp, "w").close()
        manifest = os.path.join(lib, "AndroidManifest.xml")
        if os.path.isdir(os.path.join(lib, "res")) and os.path.isfile(manifest):
            res_dirs.append(os.path.join(lib, "res"))
            packages.append(re.search(r'package="([^"]+)"', open(manifest).read()).group(1))

    gen = os.path.join(target, "generated-sources", "aapt")
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk,
            "--extra-packages", ":".join(EXTRA_APP_PACKAGES + sorted(set(packages)))]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)

    r_java = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(r_java) as f:
        r2 = f.read().replace("public final class R {", "public final class R2 {", 1)
    with open(os.path.join(os.path.dirname(r_java), "R2.java"), "w") as f:
        f.write(r2)

    config = os.path.join(classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % apk)
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))
