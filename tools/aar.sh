#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path,
# so this unpacks each AAR's classes into target/classes (test AARs into target/test-classes),
# links the app's and the libraries' resources with Debian's aapt into target/resources.ap_ and R
# sources, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()
pkgs=()
for scope in compile runtime test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    x="$T/aar-x/$name"
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
    [ "$scope" = test ] && continue
    if [ -d "$x/res" ]; then
      # Idioms that aapt v1 rejects in newer library resources.
      { grep -rlE '<id name=' "$x/res" || true; } | xargs -r sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g'
      { grep -rl 'declare-styleable' "$x/res" || true; } | xargs -r sed -i -E 's|(<attr name="android:[^"]+") format="[^"]+"|\1|g; s|<attr format="[^"]+" (name="android:[^"]+")|<attr \1|g'
      # An @id/x used before its @+id/x: declare every id of the library up front.
      ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$x/res" | sed 's|@+id/||' | sort -u || true)
      if [ -n "$ids" ]; then
        mkdir -p "$x/res/values"
        { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$x/res/values/aar_ids.xml"
      fi
      res_args+=(-S "$x/res")
    fi
    if [ -s "$x/R.txt" ]; then
      pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.caltetix.fm.radio.fmradio
EOF
