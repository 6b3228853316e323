#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the library AARs and apklibs that
# maven-dependency-plugin copied to target/android-libs, puts their classes on the class path,
# makes R for the app and each library package with aapt, and writes Robolectric's
# test_config.properties.   Usage: android-prepare.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
libs=$target/android-libs
unpacked=$target/android-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" \
         "$target/generated-sources/r" "$target/generated-sources/apklib"

res_args=()
packages=()
for lib in "$libs"/*/*/*; do
    [ -f "$lib" ] || continue
    scope=$(basename "$(dirname "$(dirname "$lib")")")
    name=$(basename "$lib")
    out=$unpacked/$scope/$name
    if [ ! -d "$out" ]; then
        mkdir -p "$out"
        unzip -qo "$lib" -d "$out"
        classes=$target/classes
        [ "$scope" = test ] && classes=$target/test-classes
        if [ -d "$out/src" ]; then
            # an apklib's sources compile with the app's; its libs/ are its own old copies of the
            # support library, which the app's AARs replace
            cp -r "$out/src/." "$target/generated-sources/apklib/"
        else
            for jar in "$out"/classes.jar "$out"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
            done
        fi
    fi
    [ "$scope" = test ] && continue
    if [ -d "$out/res" ]; then
        res_args+=(-S "$out/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

# ViewPagerIndicator's IcsLinearLayout has a private method that LinearLayout now declares protected
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
    "$target/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java" 2>/dev/null || true

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# aapt writes a Manifest class for declared permissions; the first commit has its own.
rm -f "$target/generated-sources/r/cn/valrolio/iwx/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.valrolio.iwx
PROPS
