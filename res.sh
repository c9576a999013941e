#!/bin/sh
# Run by the build (pom.xml): unpacks the aar libraries that Maven copied to target/aar onto the
# class path, then makes R for the app and for each library with resources, and the resource
# table that Robolectric reads, with Debian's aapt.
set -e
cd target
res="-S ../src/main/res"
packages=com.ashokvarma.bottomnavigation
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$packages" -F resources.ap_
