#!/usr/bin/env python3
"""Finds the Java files of the tree that compile together with nothing outside them, and prints them.

  python3 tools/closure.py [PATH...] > list

javac runs over every Java file under the PATHs (default: the whole of src/main/java and stubs/)
with only those files, R and the libraries in view; the files with errors are dropped and javac runs
again over the rest, until a run has no error. What is left is a set that nothing outside it is
needed for: a candidate for tools/included.txt. Kotlin files are left out (javac can't read them).
Run `mvn -B -q generate-sources` first (R and target/classpath.txt).
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
roots = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]
args = sys.argv[1:] or [""]
files = set()
for a in args:
    for root in roots:
        p = os.path.join(root, a)
        if os.path.isfile(p) and p.endswith(".java"):
            files.add(p)
        elif os.path.isdir(p):
            for d, _, fs in os.walk(p):
                files.update(os.path.join(d, f) for f in fs if f.endswith(".java") and f != "R.java" or
                             f == "R.java" and d.startswith(root))
classpath = open(os.path.join(ROOT, "target", "classpath.txt")).read().strip()
classpath += os.pathsep + os.path.join(ROOT, "target", "aar-classes")
r_dir = os.path.join(ROOT, "target", "generated-sources", "r")
r_files = [os.path.join(d, f) for d, _, fs in os.walk(r_dir) for f in fs if f.endswith(".java")]
work = tempfile.mkdtemp(prefix="closure-")
while True:
    with open(os.path.join(work, "files.txt"), "w") as out:
        out.write("\n".join(sorted(files) + r_files))
    result = subprocess.run(
        ["javac", "-J-Xmx8g", "-d", os.path.join(work, "out"), "-proc:none", "-nowarn", "-encoding", "UTF-8",
         "--release", "17", "-Xmaxerrs", "1000000", "-XDsuppressNotes", "-cp", classpath, "-sourcepath", "",
         "@" + os.path.join(work, "files.txt")], capture_output=True, text=True)
    bad = {m for m in re.findall(r"^(/[^:\n]+\.java):\d+: error", result.stderr, re.M)}
    sys.stderr.write(f"closure: {len(files)} files, {len(bad)} with errors\n")
    if not bad or not (bad & files):
        break
    files -= bad
for f in sorted(files):
    print(os.path.relpath(f, next(r for r in roots if f.startswith(r + "/"))))
