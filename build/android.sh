#!/usr/bin/env bash
# Unpacks the AARs Maven copied, links all resources with Debian's aapt into R classes and an APK
# that Robolectric reads, and writes Robolectric's test_config.properties.
set -euo pipefail
out=$(realpath -m "${1:-target}")
root=$(pwd)
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar-x"
res_args=()
packages=()
for aar in "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    if [ -d "$dir/res/navigation" ]; then mkdir -p "$dir/res/xml" && mv "$dir/res/navigation/"* "$dir/res/xml/" && rmdir "$dir/res/navigation"; fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  dest="$out/test-classes"
  [ -f "$out/aars/main/$name.aar" ] && dest="$out/classes"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j"; true)
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$dest" = "$out/classes" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "com.obraren.sceneadsdk:com.bytedance.applog${packages[*]:+:${packages[*]}}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/app.apk" "${assets[@]}"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app.apk
android_custom_package=com.tornetra.animal_elimination
PROPS
