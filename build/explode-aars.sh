#!/bin/sh
# Usage: explode-aars.sh AAR_DIR CLASSES_DIR [AAR_DIR CLASSES_DIR ...]
#
# Maven resolves <type>aar</type> dependencies but never puts an .aar on a class path, and
# maven-dependency-plugin cannot unpack them ("No such archiver: 'aar'"). This script takes the
# .aar files that dependency:copy-dependencies put in AAR_DIR, extracts each one into
# AAR_DIR/<name>/ (classes.jar, libs/, res/, R.txt, AndroidManifest.xml) and unpacks the
# classes of classes.jar and libs/*.jar into CLASSES_DIR (target/classes or target/test-classes),
# which javac and Surefire already have on their class paths. Only the JDK's `jar` tool is used.
set -eu
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
command -v "$JAR" >/dev/null 2>&1 || JAR=jar

while [ $# -ge 2 ]; do
  src=$1; dest=$2; shift 2
  mkdir -p "$src" "$dest"
  src=$(cd "$src" && pwd); dest=$(cd "$dest" && pwd)
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    work=${aar%.aar}
    rm -rf "$work"; mkdir -p "$work/classes"
    (cd "$work" && "$JAR" xf "$aar")
    for j in "$work"/classes.jar "$work"/libs/*.jar; do
      [ -e "$j" ] || continue
      (cd "$work/classes" && "$JAR" xf "$j")
    done
    rm -rf "$work/classes/META-INF"
    cp -R "$work/classes/." "$dest/"
  done
done
