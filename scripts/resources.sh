#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources): unpacks the AARs that
# dependency:copy-dependencies put in target/aars, puts their classes in target/classes, and links
# src/main/res with the AARs' res through Debian's aapt into target/resources.ap_ (read by
# Robolectric) and target/r-gen (each library's R; the app's R.java is the committed one).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/r-gen"
mkdir -p "$t/aar" "$t/r-gen" "$t/classes" "$t/test-classes/com/android/tools"
res=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$t/classes"; fi
  done
  # material: its classes only (its resources are newer than aapt v1 links)
  case "$name" in material-*) continue ;; esac
  if [ -d "$dir/res" ]; then
    # aapt v1 doesn't know aapt2's <id name=".."/> form
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Robolectric's own AARs (androidx.test): their classes, for the tests
for aar in "$t"/test-aars/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "$t/aar/test.jar"
  unzip -q -o "$t/aar/test.jar" -d "$t/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -F "$t/resources.ap_" -J "$t/r-gen" --extra-packages "$extra"
rm -f "$t/r-gen/com/dallaza/minusone/R.java"
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
