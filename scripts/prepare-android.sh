#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, links the resources with Debian's aapt
# (R.java for the app and every library) and writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
assets="$target/assets"
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$assets"

unpack() { # aar, directory its classes go to
  local name dir
  name=$(basename "$1" .aar)
  dir="$unpacked/$name"
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do unpack "$aar" "$target/test-classes"; done

# What Debian's aapt (Android 10) rejects in these AARs, patched in the unpacked copies only.
for res in "$unpacked"/*/res; do
  { grep -rlZ '<id name=' "$res" || true; } | xargs -0r sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g'
done
for f in "$unpacked"/constraintlayout-*/res/values/values.xml; do
  [ -f "$f" ] && sed -i -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' "$f"
done
find "$unpacked"/material-*/res -name '*.xml' -not -path '*/values*' -print0 | xargs -0r sed -i 's|"@id/|"@+id/|g'

# The app's resources first (the first -S wins), then material, the action button menu, appcompat.
args=(-S "$root/src/main/res")
for first in material floatingactionbutton appcompat-1 appcompat-resources; do
  for d in "$unpacked"/$first*/res; do [ -d "$d" ] && args+=(-S "$d"); done
done
packages=()
for dir in "$unpacked"/*; do
  case "$(basename "$dir")" in material*|floatingactionbutton*|appcompat-1*|appcompat-resources*) ;;
    *) [ -d "$dir/res" ] && args+=(-S "$dir/res") ;; esac
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${args[@]}" -A "$assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.selririx.text2voice
EOF
