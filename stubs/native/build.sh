#!/bin/bash
# Builds the plain JNI stand-ins for the app's native libraries (see the top comment of each .c
# file) for this machine: OUTDIR/lib<name>.so for System.loadLibrary("<name>").
# Usage: stubs/native/build.sh OUTDIR   (JAVA_HOME, else the JDK of javac on PATH, gives jni.h)
set -e
OUT=${1:?usage: build.sh OUTDIR}
SRC=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUT"
CC="${CC:-gcc} -O2 -Wall -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
$CC -o "$OUT/libimgproc.so" "$SRC/imgproc.c"
$CC -o "$OUT/libMcaSDKLib.so" "$SRC/McaSDKLib.c"
$CC -o "$OUT/libVadEngine.so" "$SRC/VadEngine.c" -lm
$CC -o "$OUT/libVadEngineWrapper.so" "$SRC/VadEngineWrapper.c" -L"$OUT" -lVadEngine -Wl,-rpath,'$ORIGIN'
$CC -o "$OUT/libiconv.so" "$SRC/iconv.c"
