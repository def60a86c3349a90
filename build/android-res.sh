#!/bin/bash
# Unpacks the AAR/apklib dependencies that Maven copied to target/aars (their classes go to
# target/classes) and runs Debian's aapt once to make R and the resource package for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/android $T/aars/x
res=(-S src/main/res)
pkgs=(com.ant.liao)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qqo "$jar" -x "META-INF/*" -d $T/classes 2>/dev/null || [ $? = 11 ]; }
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
for apklib in $T/aars/*.apklib; do
  [ -f "$apklib" ] || continue
  dir=$T/pulltorefresh
  [ -d $dir ] || { mkdir -p $dir && unzip -qo "$apklib" -d $dir; }
  res+=(-S $dir/res)
  pkgs+=(com.handmark.pulltorefresh.library)
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/android/resources.ap_ -A src/main/assets
