#!/bin/bash
# Puts the AARs' classes on the class paths and compiles the resources with Debian's aapt:
# R for the app and for each library package, and target/resources.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
rm -rf aars generated-sources/r && mkdir -p aars classes test-classes generated-sources/r
res= packages=
for aar in aar/*/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=classes
  [[ $aar == aar/test/* ]] && out=test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ $out = classes ] && [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
  rm "$aar"
done
# aapt 1 reads neither what newer tools write into AAR values nor forward id references.
find aars -path '*/res/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
  s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g;
  s/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  -J generated-sources/r -F resources.ap_ --extra-packages "${packages#:}"
javac -nowarn -d classes $(find generated-sources/r -name '*.java')
