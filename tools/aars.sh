#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class paths and makes R.java and the resource apk with Debian's aapt.
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has listed the AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/aapt
rm -rf $T/aars "$GEN"
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools "$GEN"
tr ':' '\n' < $T/aars-main.txt | grep . | sort > $T/aars-main.lst
tr ':' '\n' < $T/aars-all.txt | grep . | sort > $T/aars-all.lst
res=() pkgs=(com.example.mylibrary) n=0
while read -r aar; do
  n=$((n + 1)); d=$T/aars/$n
  unzip -qo "$aar" -d "$d"
  out=$T/classes
  grep -qxF "$aar" $T/aars-main.lst || out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" || [ $? -le 1 ]; fi
  done
  if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done < $T/aars-all.lst
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$GEN" -F $T/resources.ap_ 2>&1 | { grep -v 'libpng warning' || true; }
# the app's own Manifest.java is in src/main/java
rm -f "$GEN"/com/evlalor/mgd/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.evlalor.mgd
PROPS
