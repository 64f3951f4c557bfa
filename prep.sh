#!/bin/bash
# unpacks the AARs Maven copied to target/aars: classes into target/classes, res into target/aar/NAME/res; runs aapt
set -e
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r $t/test-classes/com/android/tools
S="-S src/main/res"; pk="com.talrotec.kyystuapp"
for a in $t/aars/*.aar; do
  n=$(basename $a .aar); d=$t/aar/$n; mkdir -p $d
  unzip -o -q $a -d $d
  [ -f $d/classes.jar ] && unzip -o -q $d/classes.jar -d $t/classes -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pk="$pk:$p"; fi
done
aapt package -f -m --auto-add-overlay --extra-packages $pk -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talrotec.kyystuapp.xuebayi\n' $PWD/$t/resources.ap_ $PWD/src/main/AndroidManifest.xml > $t/test-classes/com/android/tools/test_config.properties
