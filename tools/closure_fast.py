#!/usr/bin/env python3
"""tools/closure.py, faster over the whole tree: when files fail, the files that reference them (an import,
the same package and the simple name, or the full name, outside comments and strings) are dropped with them
at once, instead of one compiler run later. It may drop a few files that would have compiled; what it keeps
compiles, as with closure.py.

  python3 tools/closure_fast.py [--exclude=LIST] [PATH...] > list

LIST names files (relative to src/main/java or stubs/, one a line) to leave out, such as the README's
out-for-good files that clash with others. Run `mvn -B -q generate-sources` first (R and target/classpath.txt).
"""
import os, re, shutil, subprocess, sys, tempfile, collections
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "tools"))
from check import kotlin_command, library_classpath  # noqa: E402
roots = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]
args = [a for a in sys.argv[1:] if not a.startswith("--")] or [""]
exclude_list = next((a.split("=", 1)[1] for a in sys.argv[1:] if a.startswith("--exclude=")), None)
EXCLUDE = set(l.strip() for l in open(exclude_list) if l.strip()) if exclude_list else set()
files = {}
for a in args:
    for root in roots:
        p = os.path.join(root, a)
        found = [p] if os.path.isfile(p) else [os.path.join(d, f) for d, _, fs in os.walk(p) for f in fs]
        for f in found:
            if f.endswith((".java", ".kt")) and os.path.relpath(f, root) not in EXCLUDE:
                files[os.path.relpath(f, root)] = f
# reference index
word = re.compile(r"[A-Za-z_][A-Za-z0-9_]*")
info = {}
by_pkg = collections.defaultdict(set)
for rel, full in files.items():
    text = open(full, encoding="utf-8", errors="replace").read()
    m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
    pkg = m.group(1) if m else ""
    name = os.path.basename(rel).rsplit(".", 1)[0]
    imports = set(re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)", text, re.M))
    text = re.sub(r'"(?:\\.|[^"\\\n])*"', '""', re.sub(r"//[^\n]*|/\*.*?\*/", " ", text, flags=re.S))
    tokens = set(word.findall(text))
    # top-level and nested class names declared in the file
    decl = set(re.findall(r"^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|value|fun)\s+)*(?:class|interface|object|typealias)\s+([A-Za-z_]\w*)", text, re.M))
    decl.add(name)
    info[rel] = (pkg, name, imports, tokens, decl, text)
    by_pkg[pkg].add(rel)
def dependents(bad_rels):
    """files that reference any of bad_rels"""
    targets = collections.defaultdict(set)  # simple name -> set of (pkg, fqn)
    for rel in bad_rels:
        if rel not in info: continue
        pkg, name, _, _, decl, _ = info[rel]
        for d in (decl | {name}) if rel.endswith(".kt") else {name}:
            targets[d].add((pkg, rel))
    out = set()
    for rel, (pkg, name, imports, tokens, _, text) in info.items():
        if rel in bad_rels: continue
        hit = False
        for t in tokens & set(targets):
            for (tpkg, trel) in targets[t]:
                if (tpkg == pkg and not any(i.endswith("." + t) for i in imports)) or (tpkg + "." + info[trel][1]) in imports or (tpkg + ".*") in imports or (tpkg + "." + t) in imports \
                        or any(i.startswith(tpkg + "." + info[trel][1] + ".") for i in imports) or (tpkg + "." + info[trel][1]) in text:
                    hit = True; break
            if hit: break
        if hit: out.add(rel)
    return out
classpath = library_classpath()
r_dir = os.path.join(ROOT, "target", "generated-sources", "r")
r_files = [os.path.join(d, f) for d, _, fs in os.walk(r_dir) for f in fs if f.endswith(".java")]
work = tempfile.mkdtemp(prefix="closurefast-")
while True:
    files = {rel: full for rel, full in files.items() if os.path.exists(full)}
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
    if not bad:
        java = [os.path.join(tree, rel) for rel in files if rel.endswith(".java")]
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
    bad &= set(files)
    # drop dependents transitively
    extra = set(); frontier = set(bad)
    while frontier:
        dep = dependents(frontier) - bad - extra
        extra |= dep; frontier = dep
    sys.stderr.write(f"closure: {len(files)} files, {len(bad)} with errors, {len(extra)} dependents dropped\n")
    if not bad:
        break
    for rel in bad | extra:
        files.pop(rel, None); info.pop(rel, None)
for rel in sorted(files):
    print(rel)
