#!/usr/bin/env python3
"""Compiles part of the tree, whatever tools/included.txt says, and prints its errors.

  python3 tools/check.py PATH...   (folders or files under src/main/java or stubs/, e.g. com/didi/bike)

It makes R afresh from src/main/res (in a folder of its own), then runs javac over the Java files
under the PATHs, with the whole tree (src/main/java, stubs/) on the source path and the libraries
(target/classpath.txt, the AARs' classes) on the class path. Errors in the named files come first,
then a count of those in files that javac pulled in, then the most common missing symbols.
With --kotlin, the .kt files under the PATHs are compiled too, by Kotlin's compiler with the tree's
Java in view (without it, Java that uses a Kotlin class shows as "cannot find symbol"). Run `mvn -B -q generate-sources` once first (it writes target/classpath.txt).
Options: --no-r (keep the R of the last run), --all (print errors in pulled-in files too).
CHECK_CP=folder puts a build's classes on the class path (sources in the tree still win), so that Java sees its Kotlin.
"""
import collections, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "tools"))
import prepare  # noqa: E402

# android-all marks its API @android.annotation.Nullable, which the SDK's stubs don't show to Kotlin
NULLABILITY = "-Xnullability-annotations=@android.annotation:ignore"


def kotlin_command(kt_files, classpath, java_roots, out):
    """Kotlin's compiler over kt_files, with the Java under java_roots in view."""
    m2 = os.path.expanduser("~/.m2/repository/org/jetbrains")
    version = "2.1.21"
    jars = [f"{m2}/kotlin/kotlin-compiler-embeddable/{version}/kotlin-compiler-embeddable-{version}.jar",
            f"{m2}/kotlin/kotlin-stdlib/{version}/kotlin-stdlib-{version}.jar",
            f"{m2}/kotlin/kotlin-script-runtime/{version}/kotlin-script-runtime-{version}.jar",
            f"{m2}/kotlin/kotlin-daemon-embeddable/{version}/kotlin-daemon-embeddable-{version}.jar",
            f"{m2}/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar",
            f"{m2}/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar",
            f"{m2}/annotations/13.0/annotations-13.0.jar"]
    return ["java", "-Xmx6g", "-cp", os.pathsep.join(jars), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
            "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-d", out, NULLABILITY,
            "-cp", classpath, "-Xjava-source-roots=" + ",".join(java_roots)] + kt_files



def library_classpath():
    """The libraries: Maven's class path (target/classpath.txt) and the AARs' classes."""
    classpath = open(os.path.join(ROOT, "target", "classpath.txt")).read().strip()
    return classpath + os.pathsep + os.path.join(ROOT, "target", "aar-classes")


def main():
    args = [a for a in sys.argv[1:] if not a.startswith("--")]
    roots = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]
    files = []
    kt_only = "--kotlin" in sys.argv
    for a in args:
        for root in roots:
            p = os.path.join(root, a)
            if os.path.isfile(p) and p.endswith(".java"):
                files.append(p)
            elif os.path.isdir(p):
                for d, _, fs in os.walk(p):
                    files += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    if not files and not kt_only:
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

    classpath = library_classpath()
    # CHECK_CP: compiled classes of a build (e.g. its Kotlin), read where the tree holds no source for them;
    # only here, so that the closure tools, which share library_classpath, never see a past build
    if os.environ.get("CHECK_CP"):
        classpath += os.pathsep + os.environ["CHECK_CP"]
    with open(os.path.join(work, "files.txt"), "w") as out:
        out.write("\n".join(files))
    command = ["javac", "-J-Xmx6g", "-d", os.path.join(work, "out"), "-proc:none", "-implicit:none", "-nowarn",
               "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "100000", "-XDsuppressNotes",
               "-Xprefer:source", "-cp", classpath,
               "-sourcepath", os.pathsep.join(roots + [os.path.join(r_out, "generated-sources", "r")]),
               "@" + os.path.join(work, "files.txt")]
    errors = re.split(r"\n(?=/)", subprocess.run(command, capture_output=True, text=True).stderr) if files else []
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
    kt_count = 0
    if "--kotlin" in sys.argv:
        kt_files = []
        for a in args:
            for root in roots:
                p = os.path.join(root, a)
                if os.path.isfile(p) and p.endswith(".kt"):
                    kt_files.append(p)
                elif os.path.isdir(p):
                    for d, _, fs in os.walk(p):
                        kt_files += [os.path.join(d, f) for f in fs if f.endswith(".kt")]
        if kt_files:
            text = subprocess.run(kotlin_command(kt_files, classpath, roots + [os.path.join(r_out, "generated-sources", "r")],
                                                 os.path.join(work, "kout")), capture_output=True, text=True).stderr
            kt_errors = [e for e in re.split(r"\n(?=\S+\.kt:\d+:\d+: )", text) if re.match(r"\S+\.kt:\d+:\d+: error", e)]
            print("\n".join(kt_errors))
            print(f"check: {len(kt_files)} Kotlin files, {len(kt_errors)} errors")
            kt_count = len(kt_errors)
    sys.exit(1 if mine or kt_count else 0)


if __name__ == "__main__":
    main()
