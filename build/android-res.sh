#!/usr/bin/env bash
# Unpacks the Android libraries' AARs (copied to target/aars by Maven), puts their classes in
# target/classes, compiles the app's and the libraries' resources with Debian's aapt into
# R classes and a resource apk, and writes the config that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=target/aar
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r target/test-classes/com/android/tools

res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt 10 knows no API 30+ qualifiers nor the <id name=".."/> form of newer AARs
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/target/resources.ap_
android_custom_package=se.garsatix.nlt
PROPS
