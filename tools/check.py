#!/usr/bin/env python3
"""Compiles part of the tree, whatever tools/included.txt says, and prints its errors.

  python3 tools/check.py PATH...   (folders or files under src/main/java or stubs/, e.g. com/didi/bike)

It makes R afresh from src/main/res (in a folder of its own), then runs javac over the Java files
under the PATHs, with the whole tree (src/main/java, stubs/) on the source path and the libraries
(target/classpath.txt, the AARs' classes) on the class path. Errors in the named files come first,
then a count of those in files that javac pulled in, then the most common missing symbols.
Kotlin files are not compiled here (the Maven build compiles them); Java that uses them shows as
"cannot find symbol". Run `mvn -B -q generate-sources` once first (it writes target/classpath.txt).
Options: --no-r (keep the R of the last run), --all (print errors in pulled-in files too).
"""
import collections, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "tools"))
import prepare  # noqa: E402

args = [a for a in sys.argv[1:] if not a.startswith("--")]
roots = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]
files = []
for a in args:
    for root in roots:
        p = os.path.join(root, a)
        if os.path.isfile(p) and p.endswith(".java"):
            files.append(p)
        elif os.path.isdir(p):
            for d, _, fs in os.walk(p):
                files += [os.path.join(d, f) for f in fs if f.endswith(".java")]
if not files:
    sys.exit("check: no Java files under " + " ".join(args))

work = tempfile.mkdtemp(prefix="check-")
r_out = os.path.join(ROOT, "target", "check-r")
if "--no-r" not in sys.argv or not os.path.isdir(os.path.join(r_out, "generated-sources")):
    os.makedirs(r_out, exist_ok=True)
    r_out = tempfile.mkdtemp(prefix="r-", dir=r_out)
    prepare.resources(prepare.unpack_aars(), r_out)
    latest = os.path.join(ROOT, "target", "check-r", "latest")
    if os.path.islink(latest):
        os.remove(latest)
    os.symlink(r_out, latest)
else:
    r_out = os.path.join(r_out, "latest")

classpath = open(os.path.join(ROOT, "target", "classpath.txt")).read().strip()
classpath += os.pathsep + os.path.join(ROOT, "target", "aar-classes")
with open(os.path.join(work, "files.txt"), "w") as out:
    out.write("\n".join(files))
command = ["javac", "-J-Xmx6g", "-d", os.path.join(work, "out"), "-proc:none", "-implicit:none", "-nowarn",
           "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "100000", "-XDsuppressNotes",
           "-cp", classpath,
           "-sourcepath", os.pathsep.join(roots + [os.path.join(r_out, "generated-sources", "r")]),
           "@" + os.path.join(work, "files.txt")]
result = subprocess.run(command, capture_output=True, text=True)
errors = re.split(r"\n(?=/)", result.stderr)
named = set(files)
mine, others = [], collections.Counter()
missing = collections.Counter()
for e in errors:
    m = re.match(r"(/[^:]+\.java):\d+: error: (.*)", e)
    if not m:
        continue
    sym = re.search(r"symbol:\s+(\w+ [\w.<>]+)", e)
    loc = re.search(r"location: (?:class|interface|variable \w+ of type|package) ([\w.]+)", e)
    if sym:
        missing[sym.group(1) + (" in " + loc.group(1) if loc and sym.group(1).startswith(("method", "variable")) else "")] += 1
    if m.group(1) in named:
        mine.append(e)
    else:
        others[os.path.relpath(m.group(1), ROOT)] += 1
if "--all" in sys.argv:
    mine = [e for e in errors if e.strip()]
print("\n".join(mine))
print(f"\ncheck: {len(files)} files, {len(mine)} errors in them, {sum(others.values())} in {len(others)} pulled-in files")
for f, n in others.most_common(15):
    print(f"  pulled in: {f}: {n}")
print("most common missing symbols:")
for s, n in missing.most_common(40):
    print(f"  {n:5d} {s}")
sys.exit(1 if mine else 0)
