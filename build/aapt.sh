#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, lays their classes into target/classes and
# runs Debian's aapt once over the app's and the AARs' resources, writing R for every package.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes
S=(-S src/main/res); P=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  [ -f $d/classes.jar ] && unzip -o -q $d/classes.jar -d $T/classes
done
aapt package -f -m --auto-add-overlay --extra-packages $(IFS=:; echo "${P[*]}") \
  -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_
