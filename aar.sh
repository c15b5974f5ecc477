#!/bin/sh
# Run by Maven (generate-sources, in ${basedir}) after dependency:build-classpath wrote the AAR paths to $2/aars.txt
# ($2: the build folder, target by default).
# 1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes (compile + test class path);
# 2. aapt: src/main/res first (it wins), then each AAR's res/ in Maven's order; R.java for the app package, for the
#    extra own packages given as $1 (colon separated) and for every AAR package that has resources; the binary
#    resource apk target/resources.ap_ for Robolectric;
# 3. writes com/android/tools/test_config.properties (the keys Robolectric 4.18.1 reads) into target/test-classes.
set -eu
T=${2:-$PWD/target}; M=$PWD/src/main/AndroidManifest.xml
pkgof() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=""; pkgs=$1
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(pkgof "$d/AndroidManifest.xml")"; fi
done
chmod -R u+rwX "$T/classes"   # some jars carry entries with mode 000
aapt package -f -m --auto-add-overlay -M "$M" -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$M" "$T/resources.ap_" "$(pkgof "$M")" > "$T/test-classes/com/android/tools/test_config.properties"
