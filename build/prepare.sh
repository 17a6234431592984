#!/usr/bin/env bash
# Build step run by Maven before compiling: puts each AAR's classes on the class path (target/classes),
# makes R for the app and the libraries with aapt, and tells Robolectric where the resources are.
set -euo pipefail
out="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(); pkgs=()
for file in "$out"/aars/*.aar; do
  aar="${file%.aar}"; [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd "$out/classes" && unzip -qqo "$aar/classes.jar" -x "META-INF/*" >/dev/null 2>&1)
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && (cd "$out/classes" && unzip -qqo "$lib" -x "META-INF/*" >/dev/null 2>&1); done
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$aar/res" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$out/generated-sources/r" --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$out/resources.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.drasavik.videosaver.freedownloaderapp
PROPS
