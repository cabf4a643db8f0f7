#!/usr/bin/env python3
"""Lists views the included code finds by id that its layouts lack, or hold with a type the code can't cast.

  python3 tools/layoutcheck.py   (after a build: it loads the view classes from target/ to compare types)

Per source file, the layouts it (or a class it extends, one extending it, or the adapter that inflates the
view it is handed) inflates, and the ids it finds (findViewById, findView, getView, with the type it casts or
assigns to; a lookup on a view the file inflated itself looks in that layout). Printed: an id that none of those
layouts holds (ids the code sets with setId pass), a view or layout root that is no kind of the type the code
casts to, and a ViewStub the code inflates that names no layout. A class that no other file names is skipped.
"""
import collections, glob, os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
A = "{http://schemas.android.com/apk/res/android}"
BARE = {"View": "android.view.View", "ViewStub": "android.view.ViewStub", "SurfaceView": "android.view.SurfaceView",
        "TextureView": "android.view.TextureView", "WebView": "android.webkit.WebView"}


def layouts():
    """name -> list of (id, view class); includes and merges are opened."""
    raw = {os.path.basename(f)[:-4]: ET.parse(f).getroot() for f in glob.glob(ROOT + "/src/main/res/layout/*.xml")}
    out = {}

    def walk(name, seen):
        views = []

        def visit(e, override=None):
            if e.tag == "include":
                inner = (e.get("layout") or "").split("/")[-1]
                sub = walk(inner, seen | {name}) if inner in raw and inner not in seen else []
                if e.get(A + "id") and sub and raw[inner].tag != "merge":
                    sub = [(e.get(A + "id").split("/")[-1], sub[0][1])] + sub[1:]
                views.extend(sub)
                return
            tag = e.get("class") if e.tag == "view" else e.tag
            if tag != "merge" and tag != "requestFocus":
                cls = tag if "." in tag else BARE.get(tag, "android.widget." + tag)
                views.append(((e.get(A + "id") or "").split("/")[-1], cls + ("" if tag != "ViewStub" or e.get(A + "layout") else "!")))
                if tag == "ViewStub" and e.get(A + "layout"):
                    inner = e.get(A + "layout").split("/")[-1]
                    sub = walk(inner, seen | {name}) if inner in raw and inner not in seen else []
                    if e.get(A + "inflatedId") and sub:
                        sub = [(e.get(A + "inflatedId").split("/")[-1], sub[0][1])] + sub[1:]
                    views.extend(sub)
            for c in e:
                visit(c)
        visit(raw[name])
        return views
    for n in raw:
        out[n] = walk(n, set())
    return out


FIND = r"(?:[\w.()\[\]]+\.)?(?:findViewById|findView|getView|getCachedView)\s*(?:<\s*([\w.]+)\s*>)?\s*\(\s*(?:[\w.\s]+\.)?R\.id\.(\w+)\s*\)(\s*as\??\s*[\w.]+)?"


def sources():
    for line in open(ROOT + "/tools/included.txt"):
        p = line.strip()
        for root in ("src/main/java", "stubs"):
            f = os.path.join(ROOT, root, p)
            if os.path.isfile(f):
                yield p, re.sub(r"//[^\n]*|/\*.*?\*/", "", open(f, encoding="utf-8", errors="replace").read(), flags=re.S)


def resolve(simple, text, pkg):
    if "." in simple:
        return simple
    m = re.search(r"^import\s+([\w.]+\." + simple + r")\s*;?\s*$", text, re.M)
    if m:
        return m.group(1)
    if simple in BARE:
        return BARE[simple]
    if re.match(r"(View|ViewGroup)$", simple):
        return "android.view." + simple
    return pkg + "." + simple + "|android.widget." + simple


def main():
    lay = layouts()
    files = dict(sources())
    paths = {p.rsplit(".", 1)[0]: p for p in files}
    supers = {}
    for p, text in files.items():
        m = re.search(r"\bclass\s+" + os.path.basename(p).rsplit(".", 1)[0] + r"\b[^{]*?(?:extends|:)\s*([\w.]+)", text)
        if m:
            s = m.group(1).split(".")[-1]
            imp = re.search(r"^import\s+([\w.]+\." + s + r")\s*;?\s*$", text, re.M)
            q = imp.group(1).replace(".", "/") if imp else os.path.dirname(p) + "/" + s
            if q in paths:
                supers[p] = paths[q]
    handed = {}
    for p, text in files.items():
        for m in re.finditer(r"R\.layout\.(\w+)[^;]*;[^;]{0,200}?new\s+(\w+)\s*\(", text):
            handed.setdefault(m.group(2), set()).add(m.group(1))
    pairs, problems = [], []
    all_set = set()
    for text in files.values():
        all_set |= set(re.findall(r"setId\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)", text))
    words = collections.Counter(w for text in files.values() for w in set(re.findall(r"\b[A-Z]\w+", text)))
    for p, text in files.items():
        name = os.path.basename(p).rsplit(".", 1)[0]
        pkg = (re.search(r"^package\s+([\w.]+)", text, re.M) or [None, ""])[1]
        family, c = {p}, p
        while c in supers and supers[c] not in family:
            c = supers[c]
            family.add(c)
        family |= {k for k, v in supers.items() if v == p}
        used = set()
        for c in family:
            used |= set(re.findall(r"R\.layout\.(\w+)", files[c])) | handed.get(os.path.basename(c).rsplit(".", 1)[0], set())
        for m in re.finditer(r"\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()\s]+\.)?inflate\s*\(\s*(?:[\w.()]+\s*,\s*)?(?:[\w.\s]+\.)?R\.layout\.(\w+)"
                             r"|inflate\s*\(\s*(?:[\w.()]+\s*,\s*)?(?:[\w.\s]+\.)?R\.layout\.(\w+)[^;\n]*\)\s*as\??\s*([\w.]+)", text):
            t, l = (m.group(1), m.group(2)) if m.group(1) else (m.group(4), m.group(3))
            if l in lay and lay[l]:
                pairs.append((p, "(root)", l, lay[l][0][1], resolve(t, text, pkg)))
        used = {u for u in used if u in lay}
        for m in re.finditer(FIND, text):
            kotlin_type, vid, as_type = m.group(1), m.group(2), m.group(3)
            if "android.R.id" in m.group(0):
                continue
            before = text[max(0, m.start() - 200):m.start()]
            t = kotlin_type or (as_type and re.sub(r"as\??", "", as_type).strip())
            if not t:
                c = re.search(r"\(\s*([\w.]+)\s*\)\s*$", before)
                d = re.search(r"(?:^|[\s(,;{])(?:final\s+)?([A-Z][\w.]*)\s+\w+\s*=\s*$", before)
                f = re.search(r"(?:this\.)?(\w+)\s*=\s*$", before)
                k = re.search(r"va[lr]\s+\w+\s*:\s*([\w.]+)\??\s*=\s*$", before)
                if c and c.group(1)[0].isupper():
                    t = c.group(1)
                elif d:
                    t = d.group(1)
                elif k:
                    t = k.group(1)
                elif f:
                    fd = re.search(r"([A-Z][\w.]*)(?:<[^;=]*>)?\s+" + f.group(1) + r"\s*[;=]", text)
                    fk = re.search(r"va[lr]\s+" + f.group(1) + r"\s*:\s*([\w.]+)", text)
                    t = fd.group(1) if fd else fk.group(1) if fk else None
            t = resolve(t, text, pkg) if t else "android.view.View"
            where = used
            r = re.match(r"(?:this\.)?(\w+)\s*\.", m.group(0))
            a = r and ([None] + list(re.finditer(r"\b" + r.group(1) + r"\s*=\s*(?:\(\w+\)\s*)?[\w.()\s]*?inflate\s*\(\s*(?:[\w.()]+\s*,\s*)?"
                                r"(?:[\w.\s]+\.)?R\.layout\.(\w+)\s*,\s*([^;]*?)\)\s*;", text[:m.start()])))[-1]
            if a and a.group(1) in lay:
                own = {l for l in used - {a.group(1)} if any(i == vid for i, _ in lay[l])}
                where = {a.group(1)} if re.search(r"null|false", a.group(2)) else own or {a.group(1)}
            holders = [(l, cls) for l in sorted(where) for i, cls in lay[l] if i == vid]
            if not used:
                if words[name] < 2:
                    continue
                if not any(i == vid for l in lay for i, _ in lay[l]) and vid not in all_set:
                    problems.append(f"{p}: id {vid} is in no layout")
                continue
            if not holders and vid not in all_set:
                problems.append(f"{p}: id {vid} is in none of {', '.join(sorted(where))}")
            for l, cls in holders:
                if cls.endswith("!") and "setLayoutResource" not in text:
                    problems.append(f"{p}: ViewStub {vid} in {l} names no layout")
                else:
                    pairs.append((p, vid, l, cls.rstrip("!"), t))
    with tempfile.TemporaryDirectory() as d:
        with open(d + "/pairs.txt", "w") as out:
            for q in pairs:
                out.write("\t".join(q) + "\n")
        java = d + "/Check.java"
        open(java, "w").write(CHECK)
        cp = open(ROOT + "/target/classpath.txt").read().strip() + ":" + ROOT + "/target/aar-classes:" + ROOT + "/target/classes"
        res = subprocess.run(["java", "-cp", cp, java, d + "/pairs.txt"], capture_output=True, text=True)
        problems += res.stdout.splitlines()
        sys.stderr.write(res.stderr[-2000:])
    for q in sorted(set(problems)):
        print(q)


CHECK = r"""
import java.nio.file.*;
public class Check {
    static Class<?> load(String names) {
        for (String n : names.split("\\|")) {
            try { return Class.forName(n, false, Check.class.getClassLoader()); } catch (Throwable e) { }
        }
        return null;
    }
    public static void main(String[] a) throws Exception {
        for (String line : Files.readAllLines(Paths.get(a[0]))) {
            String[] q = line.split("\t");
            Class<?> view = load(q[3]), want = load(q[4]);
            if (view == null) System.out.println(q[0] + ": " + q[2] + " holds " + q[3] + ", a class that can't be loaded");
            else if (want != null && !want.isAssignableFrom(view))
                System.out.println(q[0] + ": id " + q[1] + " in " + q[2] + " is " + q[3] + ", read as " + want.getName());
        }
    }
}
"""

if __name__ == "__main__":
    main()
