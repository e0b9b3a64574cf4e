#!/usr/bin/env bash
# Builds the native stand-in libraries: one empty shared library per token listed in
# stubs/src/main/c/libs-*.txt, as TARGET/native/lib<token>.so (TARGET: stubs/target, whose native/ folder is on java.library.path of the tests).
# Usage: native.sh ROOT TARGET
set -euo pipefail
root=$1; out=$2/native
mkdir -p "$out"
for list in "$root"/stubs/src/main/c/libs-*.txt; do
  [ -f "$list" ] || continue
  grep -v '^#' "$list" | while read -r name; do
    [ -n "$name" ] && gcc -shared -fPIC -o "$out/lib$name.so" "$root/stubs/src/main/c/empty.c"
  done
done
