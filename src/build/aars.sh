#!/usr/bin/env bash
# Run by Maven before compiling. Maven puts no AAR on a class path, so each AAR that
# maven-dependency-plugin copied to target/aars is unpacked here: its classes go to target/classes,
# its res/ is linked by aapt (v1) with the app's own into target/resources.apk, and R is generated
# for the app and for each AAR's package. Robolectric finds the manifest and that APK through
# com/android/tools/test_config.properties.
set -euo pipefail
t=target
rm -rf $t/aars/unpacked $t/generated-sources/r
mkdir -p $t/classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
  d=$t/aars/unpacked/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.apk
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.ixvavex.volumebooster
PROPS
