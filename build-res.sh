#!/bin/sh
# Unpacks the AARs onto the class path and builds R and the resource table with Debian's aapt.
# The assets are the project's with pdf.js (unpacked by Maven into target/pdfjs) beside them.
set -e
T=target; rm -rf $T/aar $T/generated-sources/r $T/assets; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
cp -r src/main/assets $T/assets; cp $T/pdfjs/*.js $T/assets/
res=""; pkgs="com.welnolin.jsjklibrary"
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pkgs="$pkgs:$p"
  fi
done
for a in $T/test-aars/*.aar; do unzip -q -o -p $a classes.jar > $T/x.jar && unzip -q -o $T/x.jar -d $T/test-classes -x "META-INF/*"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.galsatix.zjtc
P
