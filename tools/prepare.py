#!/usr/bin/env python3
"""Lays out what the compiler and Robolectric need; Maven runs it in generate-sources.

1. Unpacks each AAR that Maven resolved (target/aars.txt): its classes.jar and libs/*.jar go to
   target/aar-classes and target/classes, its res/ and manifest package into the resource build.
2. Copies the sources that tools/included.txt names (from src/main/java and stubs/) to
   target/included-sources: the build compiles those alone.
3. Writes public.xml from the R.java files of the first commit, so that aapt gives their
   resources the same ids, then runs Debian's aapt: R.java for the app's package, for each package
   whose R the code imports and for each AAR's package, and the binary resources (target/resources.ap_)
   that Robolectric reads through com/android/tools/test_config.properties.

Usage: python3 tools/prepare.py
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SOURCE_ROOTS = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]
RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src/main/assets")
APP_PACKAGE = "com.quavinex.blackhorse"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# aapt 1 gives attr the first type id; the first commit's R.java files have anim there and attr at 0x04,
# so these two types take the ids aapt gives them (the README says so)
UNKEPT_TYPES = ("attr", "anim")


def newer(src, dst):
    return not os.path.exists(dst) or os.path.getmtime(src) > os.path.getmtime(dst)


def unpack_aars():
    """Returns [(package, res dir)] of the AARs."""
    listing = os.path.join(TARGET, "aars.txt")
    aars = [p for p in open(listing).read().strip().split(os.pathsep) if p] if os.path.exists(listing) else []
    classes = os.path.join(TARGET, "aar-classes")
    out = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(TARGET, "aars", name)
        stamp = os.path.join(dest, ".unpacked")
        if newer(aar, stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            for jar in [os.path.join(dest, "classes.jar")] + sorted(glob.glob(os.path.join(dest, "libs", "*.jar"))):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes)
            open(stamp, "w").close()
        package = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read()).group(1)
        res = os.path.join(dest, "res")
        out.append((package, normalize_res(res, os.path.join(TARGET, "aar-res", name)) if os.path.isdir(res) else None))
    if os.path.isdir(classes):
        shutil.copytree(classes, os.path.join(TARGET, "classes"), dirs_exist_ok=True)
    return out


def normalize_res(res, dest):
    """A copy of an AAR's res/ in the form that Debian's aapt (aapt 1) reads: <id> tags become
    <item type="id">, an attribute named twice in one declare-styleable is named once, Android's own
    attributes are not given a format again, and
    aapt 2's <overlayable>, <macro> and <staging-public-group> are left out."""
    if os.path.exists(dest + ".normalized"):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(res, dest)
    for folder in os.listdir(dest):
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(dest, folder)):
            path = os.path.join(dest, folder, f)
            tree = ET.parse(path)
            root = tree.getroot()
            for child in list(root):
                if child.tag in ("overlayable", "macro", "staging-public-group", "public-group"):
                    root.remove(child)
                elif child.tag == "id":
                    child.tag = "item"
                    child.set("type", "id")
                elif child.tag == "declare-styleable":
                    seen = set()
                    for attr in list(child):
                        if attr.get("name") in seen:
                            child.remove(attr)
                        elif attr.get("name", "").startswith("android:"):
                            attr.attrib.pop("format", None)
                        seen.add(attr.get("name"))
            tree.write(path, encoding="utf-8", xml_declaration=True)
    # aapt 1 wants an id that a layout names before its @+id to be declared
    declared, named = set(), set()
    for folder in os.listdir(dest):
        for f in os.listdir(os.path.join(dest, folder)):
            if f.endswith(".xml"):
                text = open(os.path.join(dest, folder, f), encoding="utf-8").read()
                declared.update(a or b for a, b in
                                re.findall(r'<item[^>]*type="id"[^>]*name="(\w+)"|<item[^>]*name="(\w+)"[^>]*type="id"', text))
                named.update(re.findall(r'@\+?id/(\w+)', text))
    if named - declared:
        os.makedirs(os.path.join(dest, "values"), exist_ok=True)
        with open(os.path.join(dest, "values", "aapt1_ids.xml"), "w") as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            out.writelines(f'    <item type="id" name="{n}" />\n' for n in sorted(named - declared))
            out.write("</resources>\n")
    open(dest + ".normalized", "w").close()
    return dest


def included_patterns():
    keep, drop = [], []
    for line in open(os.path.join(ROOT, "tools/included.txt")):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        (drop if line.startswith("-") else keep).append(line.lstrip("-").strip())
    return keep, drop


def matches(path, patterns):
    for p in patterns:
        if p.endswith("/**"):
            if path.startswith(p[:-2]):
                return True
        elif fnmatch.fnmatchcase(path, p):
            return True
    return False


def copy_included():
    keep, drop = included_patterns()
    dest_root = os.path.join(TARGET, "included-sources")
    wanted = {}
    for root in SOURCE_ROOTS:
        for d, _, files in os.walk(root):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                full = os.path.join(d, f)
                rel = os.path.relpath(full, root)
                if matches(rel, keep) and not matches(rel, drop):
                    wanted[rel] = full
    for d, _, files in os.walk(dest_root):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dest_root)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel, full in wanted.items():
        dst = os.path.join(dest_root, rel)
        if newer(full, dst):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(full, dst)
    print(f"prepare: {len(wanted)} sources included")


def committed_r():
    """{package: {(type, name): id}} of the R.java files of the tree, and their packages."""
    fields, packages = {}, set()
    for root in SOURCE_ROOTS:
        for d, _, files in os.walk(root):
            if "R.java" not in files:
                continue
            text = open(os.path.join(d, "R.java"), encoding="utf-8").read()
            packages.add(re.search(r"^package ([\w.]+);", text, re.M).group(1))
            kind = None
            for line in text.splitlines():
                m = re.search(r"static final class (\w+)", line)
                if m:
                    kind = m.group(1)
                m = re.search(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
                if m and kind and kind != "styleable":
                    fields[(kind, m.group(1))] = int(m.group(2), 0)
    return fields, packages


def defined_resources(res_dirs):
    """{(type, name as R names it): name} of every resource that the res folders define."""
    found = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for f in os.listdir(os.path.join(res, folder)):
                full = os.path.join(res, folder, f)
                if kind != "values":
                    found[(kind, f.split(".")[0])] = f.split(".")[0]
                if f.endswith(".xml"):
                    text = open(full, encoding="utf-8", errors="replace").read()
                    for m in re.finditer(r'<(\w[\w-]*)\b[^>]*?\bname="([^"]+)"(?:[^>]*?\btype="(\w+)")?', text):
                        tag, name, typ = m.groups()
                        tag = {"item": typ, "string-array": "array", "integer-array": "array",
                               "declare-styleable": "styleable"}.get(tag, tag)
                        if tag and not name.startswith("android:"):
                            found[(tag, name.replace(".", "_"))] = name
                    for m in re.finditer(r'@\+id/(\w+)', text):
                        found[("id", m.group(1))] = m.group(1)
    return found


def code_r_packages():
    """Packages whose R the code imports or names in full, and the packages of R-using files."""
    packages = set()
    pattern = re.compile(r"\b((?:[a-z_][\w]*\.)+)R\.(?:[a-z]+)\b|^import ([\w.]+)\.R(?:\.\w+)?;?\s*$", re.M)
    for root in SOURCE_ROOTS:
        for d, _, files in os.walk(root):
            for f in files:
                if f.endswith((".java", ".kt")):
                    text = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
                    for m in pattern.finditer(text):
                        name = (m.group(1) or "").rstrip(".") or m.group(2)
                        if name and not name.startswith("android"):
                            packages.add(name)
                    if re.search(r"(?<![\w.])R\.[a-z]+\.", text) and not re.search(r"^import [\w.]+\.R;?\s*$", text, re.M):
                        pm = re.search(r"^package ([\w.]+)", text, re.M)
                        if pm:
                            packages.add(pm.group(1))
    return packages


def write_r(symbols, r_dir, extra):
    """R for the app's package from aapt's R.txt, and for each other package an R whose classes
    extend the app's, as --extra-packages would give: the same names and values, written once."""
    kinds = {}
    for line in open(symbols):
        java_type, kind, name, value = line.rstrip("\n").split(" ", 3)
        kinds.setdefault(kind, []).append(f"        public static final "
                                          f"{java_type} {name} = {value};\n")
    def write(package, body):
        folder = os.path.join(r_dir, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as out:
            out.write(f"/* Made by tools/prepare.py from aapt's R.txt. */\npackage {package};\n\npublic final class R {{\n{body}}}\n")
    write(APP_PACKAGE, "".join(f"    public static class {kind} {{\n{''.join(fields)}    }}\n"
                               for kind, fields in sorted(kinds.items())))
    for package in extra:
        write(package, "".join(f"    public static final class {kind} extends {APP_PACKAGE}.R.{kind} {{\n    }}\n"
                               for kind in sorted(kinds)))


def resources(aars, out_dir=TARGET):
    gen_res = os.path.join(out_dir, "generated-res")
    shutil.rmtree(gen_res, ignore_errors=True)
    os.makedirs(os.path.join(gen_res, "values"))
    res_dirs = [RES] + [r for _, r in aars if r]
    fields, committed = committed_r()
    defined = defined_resources([r for r in res_dirs if os.path.isdir(r)])
    with open(os.path.join(gen_res, "values", "public.xml"), "w") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), value in sorted(fields.items(), key=lambda kv: kv[1]):
            if (kind, name) in defined and kind not in UNKEPT_TYPES:
                out.write(f'    <public type="{kind}" name="{defined[(kind, name)]}" id="0x{value:08x}" />\n')
        out.write("</resources>\n")
    # aapt 1 takes an id in public.xml as defined only where values declare it
    with open(os.path.join(gen_res, "values", "ids.xml"), "w") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(fields):
            if kind == "id" and (kind, name) in defined:
                out.write(f'    <item type="id" name="{name}" />\n')
        out.write("</resources>\n")
    r_dir = os.path.join(out_dir, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    extra = sorted((code_r_packages() | {p for p, _ in aars}) - committed - {APP_PACKAGE})
    symbols = os.path.join(out_dir, "aapt")
    os.makedirs(symbols, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-J", symbols, "--output-text-symbols", symbols, "-M", MANIFEST, "-I", FRAMEWORK,
               "-F", os.path.join(out_dir, "resources.ap_"), "-S", gen_res]
    for r in res_dirs:
        if os.path.isdir(r):
            command += ["-S", r]
    if os.path.isdir(ASSETS):
        command += ["-A", ASSETS]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stderr)
        sys.exit("prepare: aapt failed")
    write_r(os.path.join(symbols, "R.txt"), r_dir, extra)
    if out_dir != TARGET:
        return
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        out.write(f"android_merged_manifest={MANIFEST}\n")
        out.write(f"android_custom_package={APP_PACKAGE}\n")
    print(f"prepare: R for {len(extra) + 1} packages, {len(defined)} resources")


if __name__ == "__main__":
    aars = unpack_aars()
    copy_included()
    resources(aars)
