#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (androidx.test ones, which only the tests use, to target/test-classes), and aapt
# builds R for the app and each library with resources, plus the resource package Robolectric loads.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case $(basename "$aar") in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
