#!/usr/bin/env bash
# Before `mvn test`: AAR classes to target/classes; their res and ours through aapt to Robolectric's apk.
set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar
cd target
mkdir -p lib gen classes/com/android/tools
for a in dependency/*.aar; do
  d=lib/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] || continue
  sed -i 's/<id name=/<item type="id" name=/; /<attr name="android:lStar"/d' "$d"/res/values*/*.xml 2>/dev/null || true
  res+=(-S "$d/res") pkgs+=$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -c10-):
done
sed /dataExtractionRules/d ../src/main/AndroidManifest.xml > AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" -F app.ap_ -J gen --extra-packages "$pkgs"
rm gen/com/belrazo/aionbot/R.java
javac -nowarn -d classes $(find gen -name R.java)
echo "android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$PWD/app.ap_
android_custom_package=com.belrazo.aionbot" > classes/com/android/tools/test_config.properties
