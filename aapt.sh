#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR dependency into
# target/classes, links the app's resources with those of the AARs through Debian's aapt, writes
# R for the app's R packages and for each AAR package, and the resource apk Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/aar-res"
stamp=$target/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" "$target/aars" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
# resource ids are final and inlined by javac: classes compiled against older ids must go
rm -rf "$classes" "$target/test-classes"; mkdir -p "$classes"
packages="com.seldeno.next.ui:com.seldeno.next.common:com.seldeno.next.view"
resdirs=()
for file in "$target"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$target/aar-unpacked/$name
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$file" -d "$aar"; fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes" -x 'META-INF/*'
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$classes" -x 'META-INF/*'; done
  case "$name" in support-*|asynclayoutinflater-*|coordinatorlayout-28*|cursoradapter-28*|customview-28*|documentfile-28*|drawerlayout-28*|interpolator-28*|loader-28*|localbroadcastmanager-*|print-*|slidingpanelayout-*|swiperefreshlayout-*|versionedparcelable-28*|viewpager-28*|runtime-1*|livedata-*1.1.1|viewmodel-1*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    out=$target/aar-res/$name
    rm -rf "$out"; cp -r "$aar/res" "$out"
    # aapt v1 and the API 29 framework: drop newer framework attributes, rewrite <id .../>
    find "$out" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/s# format="[^"]*"##' {} +
    resdirs+=(-S "$out")
  fi
done
mkdir -p "$base/src/main/assets"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
touch "$stamp"
