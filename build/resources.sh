#!/usr/bin/env bash
# Makes R for the app and for each library package, and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
build="${1:-target}"
aars=target/aars
out="$build/generated-sources/r"
rm -rf "$out"
mkdir -p "$out"
res=()
packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ]; then
    # aapt reads <item type="id" name="x"/>, not <id name="x"/>
    { grep -rlE "<id name=" "$dir/res" || true; } | xargs -r sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$build/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
