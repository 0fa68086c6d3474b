#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) from the project's folder:
# unpacks every AAR that Maven copied, puts their classes into the class output folder, then
# makes R for the app and for each AAR that has resources, with Debian's aapt.
# Usage: aars-and-r.sh <copied AARs> <classes out> <R sources out> <resources.ap_>
set -euo pipefail
aars=$1; classes=$2; rdir=$3; apk=$4
mkdir -p "$classes" "$rdir"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk"
