#!/usr/bin/env python3
"""Recomputes the build scope: the list in pom.xml (between SCOPE-BEGIN and SCOPE-END) of the
source files under src/main/java that do not compile yet.

Run from the project's root (it makes R.java itself with aapt):
    python3 .ci/scope.py            rewrite the list in pom.xml
    python3 .ci/scope.py --check    only print what would change; exit 1 if it would
It compiles src/main/java with stubs/ and the generated R, drops each file that has an error,
and compiles again until what is left compiles; the dropped files are the list. Pieces named
A.2.java are always listed. Files that are not in the first commit are marked NEW.
"""
import glob
import os
import re
import subprocess
import sys
import tempfile

FIRST = "c1ae03f6482fa8a5cd47a753a11800a567be831c"
ROOT = "src/main/java/"
M2 = os.path.expanduser("~/.m2/repository/")
JARS = [M2 + "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar",
        M2 + "com/google/android/support-v4/r7/support-v4-r7.jar",
        M2 + "org/nanohttpd/nanohttpd/2.3.1/nanohttpd-2.3.1.jar",
        M2 + "org/bouncycastle/bcprov-jdk18on/1.86/bcprov-jdk18on-1.86.jar"]


def compile_errors(files, extra):
    with tempfile.TemporaryDirectory() as out:
        listing = os.path.join(out, "srcs.txt")
        with open(listing, "w") as f:
            f.write("\n".join(files + extra))
        log = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8",
                              "-proc:none", "-d", out, "-cp", ":".join(JARS), "@" + listing],
                             capture_output=True, text=True).stderr
    return {m for m in re.findall(r"^(.+?\.java):\d+: error:", log, re.M)}, log


def main():
    first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", FIRST, ROOT],
                               capture_output=True, text=True).stdout.split())
    all_files = sorted(glob.glob(ROOT + "**/*.java", recursive=True))
    pieces = [f for f in all_files if re.search(r"\.\d+\.java$", f)]
    scope = [f for f in all_files if f not in pieces]
    gen = tempfile.mkdtemp()
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M",
                    "src/main/AndroidManifest.xml", "-S", "src/main/res", "-I",
                    "/usr/share/android-framework-res/framework-res.apk"], check=True)
    extra = sorted(glob.glob("stubs/**/*.java", recursive=True) +
                   glob.glob(gen + "/**/*.java", recursive=True))
    while True:
        bad, log = compile_errors(scope, extra)
        outside = [b for b in bad if not b.startswith(ROOT)]  # stubs/ or R
        if outside:
            sys.stderr.write(log)
            sys.exit("errors outside src/main/java (stubs/ or R): fix them first: " + " ".join(sorted(outside)))
        if not bad:
            break
        scope = [f for f in scope if f not in bad]
        print(f"dropped {len(bad)}, {len(scope)} left", file=sys.stderr)
    out = sorted(set(all_files) - set(scope))
    lines = [f"            <exclude>{f[len(ROOT):]}</exclude>" + ("" if f in first else " <!-- NEW -->")
             for f in out]
    pom = open("pom.xml").read()
    new = re.sub(r"(<!-- SCOPE-BEGIN -->\n).*?(<!-- SCOPE-END -->)",
                 lambda m: m.group(1) + "".join(l + "\n" for l in lines) + m.group(2), pom, flags=re.S)
    built = len([f for f in scope if f in first])
    print(f"in the build: {len(scope)} files ({built} of the first commit's {len(first)}); out: {len(out)}"
          f" ({len([f for f in out if f not in first])} NEW)")
    for f in out:
        if f not in first:
            print("  NEW, not compiling:", f)
    if "--check" in sys.argv:
        sys.exit(0 if new == pom else 1)
    open("pom.xml", "w").write(new)


main()
