#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR that copy-dependencies put in target/aars,
# its jars into target/classes (androidx.test's into target/aar-test-classes for the tests), and
# gives its res/ and package to aapt, which writes R and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../target"
res=() pkgs=
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar) out=classes
  [[ $aar == aars/androidx.test* ]] && out=aar-test-classes
  rm -rf "$dir" && mkdir -p "$dir" "$out" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "${pkgs#:}"
