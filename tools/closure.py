#!/usr/bin/env python3
"""Finds the Java and Kotlin files of the tree that compile together with nothing outside them.

  python3 tools/closure.py [--java-only] [--skip-containing=TEXT] [PATH...] > list

As the Maven build does, Kotlin's compiler runs over the .kt files with the Java files in view, then
javac over the .java files with Kotlin's classes on the class path; only the files under the PATHs
(default: the whole of src/main/java and stubs/), R and the libraries are in view. The files with
errors are dropped and both run again over the rest, until a run has no error. What is left is a set
that nothing outside it is needed for: a candidate for tools/included.txt.
Run `mvn -B -q generate-sources` first (R and target/classpath.txt).
"""
import os, re, shutil, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "tools"))
from check import kotlin_command, library_classpath  # noqa: E402

roots = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]
args = [a for a in sys.argv[1:] if not a.startswith("--")] or [""]
suffixes = (".java",) if "--java-only" in sys.argv else (".java", ".kt")
skip = next((a.split("=", 1)[1] for a in sys.argv[1:] if a.startswith("--skip-containing=")), None)
files = {}
for a in args:
    for root in roots:
        p = os.path.join(root, a)
        found = [p] if os.path.isfile(p) else [os.path.join(d, f) for d, _, fs in os.walk(p) for f in fs]
        for f in found:
            if f.endswith(suffixes) and not (skip and skip in open(f, encoding="utf-8", errors="replace").read()):
                files[os.path.relpath(f, root)] = f
classpath = library_classpath()
r_dir = os.path.join(ROOT, "target", "generated-sources", "r")
r_files = [os.path.join(d, f) for d, _, fs in os.walk(r_dir) for f in fs if f.endswith(".java")]
work = tempfile.mkdtemp(prefix="closure-")
while True:
    files = {rel: full for rel, full in files.items() if os.path.exists(full)}  # the tree may change meanwhile
    tree = os.path.join(work, "src")
    shutil.rmtree(tree, ignore_errors=True)
    for rel, full in files.items():
        os.makedirs(os.path.dirname(os.path.join(tree, rel)), exist_ok=True)
        os.symlink(full, os.path.join(tree, rel))
    bad = set()
    kt = [os.path.join(tree, rel) for rel in files if rel.endswith(".kt")]
    kout = os.path.join(work, "kout")
    shutil.rmtree(kout, ignore_errors=True)
    if kt:
        result = subprocess.run(kotlin_command(kt, classpath, [tree, r_dir], kout), capture_output=True, text=True)
        bad |= {os.path.relpath(m, tree) for m in re.findall(r"^(\S+\.(?:kt|java)):\d+:\d+: error", result.stderr, re.M)}
        if result.returncode and not bad:
            sys.exit("closure: Kotlin's compiler failed:\n" + result.stderr[-3000:])
        if bad:  # Kotlin stops before writing classes when any file fails
            kout = None
    java = [os.path.join(tree, rel) for rel in files if rel.endswith(".java")]
    if not bad:
        with open(os.path.join(work, "files.txt"), "w") as out:
            out.write("\n".join(java + r_files))
        result = subprocess.run(
            ["javac", "-J-Xmx8g", "-d", os.path.join(work, "out"), "-proc:none", "-nowarn", "-encoding", "UTF-8",
             "--release", "17", "-Xmaxerrs", "1000000", "-XDsuppressNotes",
             "-cp", classpath + (os.pathsep + kout if kt else ""), "-sourcepath", "",
             "@" + os.path.join(work, "files.txt")], capture_output=True, text=True)
        bad |= {os.path.relpath(m, tree) for m in re.findall(r"^(/[^:\n]+\.java):\d+: error", result.stderr, re.M)}
        if result.returncode and not bad:
            if "error: file not found" in result.stderr:
                continue
            sys.exit("closure: javac failed:\n" + result.stderr[-3000:])
    sys.stderr.write(f"closure: {len(files)} files, {len(bad)} with errors\n")
    bad &= set(files)
    if not bad:
        break
    for rel in bad:
        del files[rel]
for rel in sorted(files):
    print(rel)
