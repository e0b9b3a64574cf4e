#!/usr/bin/env bash
# Makes the R classes, the resource APK and Robolectric's test_config.properties with Debian's aapt.
# Usage: aapt.sh ROOT TARGET FRAMEWORK_RES
set -euo pipefail
root=$1; target=$2; framework=$3
aars=$root/aar/target/aar
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# R packages the code in src/main/java imports or uses beside the app's own.
pkgs+=($(cat "$root/app/r-packages.txt" | grep -v '^#'))
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" \
  "$(cd "$root" && pwd)/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
