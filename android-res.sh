#!/bin/bash
# generate-sources: AAR classes into target/classes, aapt's R and resources.ap_, Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target; A=$B/aars; GEN=$B/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN"; mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$GEN"

S=(); P=()
for f in "$A"/*.aar; do
  d=${f%.aar}/; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"
  done
  if [ -d "$d"res ]; then
    S+=(-S "$d"res)
    # aapt1 rejects aapt2's <id name=".."/> and android:lStar (API 31); the lStar R field is aliased below
    find "$d"res -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
  fi
  [ -s "$d"R.txt ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
PKGS=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" --extra-packages "$PKGS" -J "$GEN" -F "$B/resources.ap_"
sed -i 's/^\( *public static \(final \)\?int ColorStateListItem\)_lStar\( *= *[0-9]*;\)/&\n\1_android_lStar\3/' $(find "$GEN" -name R.java)
javac -nowarn -d "$B/classes" $(find "$GEN" -name R.java)

cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.belnovio
P
