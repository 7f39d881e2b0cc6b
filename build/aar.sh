#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go on the class path
# (androidx.test:monitor's, a test library, on the test class path), their res into aapt,
# which writes R for the app and for each AAR's package, and the resource package for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d $t/aar/$name
    dest=$t/classes
    [[ $name == monitor-* ]] && dest=$t/test-classes
    [ -f $t/aar/$name/classes.jar ] && unzip -qo $t/aar/$name/classes.jar -d $dest -x 'META-INF/*'
    if [ -d $t/aar/$name/res ] && [ -n "$(ls $t/aar/$name/res)" ]; then
        res+=(-S $t/aar/$name/res)
        pkgs+=("$(grep -o 'package="[^"]*"' $t/aar/$name/AndroidManifest.xml | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/app.ap_
