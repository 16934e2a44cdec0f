#!/bin/bash
# Builds native-lib (src/main/cpp, JNI + OpenSSL libcrypto) into target/native/libnative-lib.so.
set -euo pipefail
cd "$(dirname "$0")/.."
JH=${JAVA_HOME:-}
[ -f "$JH/include/jni.h" ] || JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" src/main/cpp/native-lib.c -lcrypto \
  -o target/native/libnative-lib.so
