#!/bin/bash
# Developer check: compiles the whole tree with javac into a private folder (no Maven, safe to run side by
# side). Needs one `mvn compile` run first (for target/aar-x and target/cp.txt). Usage: build/check.sh [grep-pattern]
cd "$(dirname "$0")/.."
OUT=$(mktemp -d /tmp/check.XXXX); mkdir -p $OUT/r $OUT/c
P=$(for d in target/aar-x/*/; do [ -d $d/res ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; done | paste -sd:)
S=$(for d in target/aar-x/*/; do [ -d $d/res ] && echo -n "-S $d/res "; done)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $OUT/r --custom-package com.zenvorio.qingcheng \
  --extra-packages $P:com.brivirix.qingcheng > $OUT/aapt.log 2>&1 || { cat $OUT/aapt.log; }
CP=$(cat target/cp.txt):$(ls target/aar-x/*/classes.jar target/aar-x/*/libs/*.jar 2>/dev/null | paste -sd:)
find src/main/java stubs/java $OUT/r -name '*.java' > $OUT/files
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -d $OUT/c -cp "$CP" @$OUT/files > $OUT/javac.log 2>&1
echo "errors: $(grep -c ': error:' $OUT/javac.log)  (log $OUT/javac.log)"
[ -n "$1" ] && grep -A2 ': error:' $OUT/javac.log | grep -A2 -E "$1" | head -300
rm -rf $OUT/c
