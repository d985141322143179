#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, merges their classes into this module's classes and links
the app's resources with theirs through Debian's aapt.

Usage: prepare.py TARGET_DIR APP_MAIN_DIR

Writes TARGET/classes (the AARs' classes), TARGET/generated-sources/r (R for the app package and
for every library package), TARGET/resources.ap_ (the linked resource package that Robolectric's
binary resource mode reads) and TARGET/classes/com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

target, app_main = (os.path.abspath(a) for a in sys.argv[1:3])
aars = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
r_dir = os.path.join(target, "generated-sources", "r")
for d in (unpacked, r_dir):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(r_dir)


def merge_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            kotlin_module = name.startswith("META-INF/") and name.endswith(".kotlin_module")
            if name.endswith("/") or name.startswith("META-INF/") and not (
                    name.startswith("META-INF/services/") or kotlin_module):
                continue
            out = os.path.join(classes, name)
            if kotlin_module:
                # Kotlin finds a library's top-level functions through its module file; one per jar.
                out = os.path.join(classes, "META-INF",
                                   os.path.relpath(jar, unpacked).replace(os.sep, "-") + "-" + os.path.basename(name))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(name))


def qualifier_too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text


def rewrite(res_in, res_out, macros):
    for folder in sorted(os.listdir(res_in)):
        if qualifier_too_new(folder):
            continue
        src = os.path.join(res_in, folder)
        dst = os.path.join(res_out, folder)
        os.makedirs(dst, exist_ok=True)
        for name in os.listdir(src):
            data = open(os.path.join(src, name), "rb").read()
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                for key, value in macros.items():
                    text = text.replace("@macro/" + key, value)
                if folder.startswith("values"):
                    text = rewrite_values(text, macros)
                if folder.startswith("color"):
                    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode("utf-8")
            open(os.path.join(dst, name), "wb").write(data)


packages = []
res_dirs = []
for aar in sorted(os.listdir(aars)):
    if not aar.endswith(".aar"):
        continue
    out = os.path.join(unpacked, aar[:-4])
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(out)
    libs = os.path.join(out, "libs")
    jars = [os.path.join(out, "classes.jar")]
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            merge_jar(jar)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        macros = {}
        for dirpath, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml"):
                    for key, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                                 open(os.path.join(dirpath, name), encoding="utf-8").read()):
                        macros[key] = value
        fixed = os.path.join(out, "res-fixed")
        rewrite(res, fixed, macros)
        res_dirs.append(fixed)
        if package not in packages:
            packages.append(package)

apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(app_main, "AndroidManifest.xml")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", r_dir, "-F", apk,
           "-S", os.path.join(app_main, "res")]
for res in res_dirs:
    command += ["-S", res]
command += ["--extra-packages", ":".join(packages)]
subprocess.run(command, check=True)

config_dir = os.path.join(classes, "com", "android", "tools")
os.makedirs(config_dir, exist_ok=True)
app_package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
            % (apk, manifest, app_package))
