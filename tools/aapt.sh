#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to AAR_DIR: its classes (classes.jar, libs/*.jar) into
# target/classes, so that they are on the compile and test class paths, its res/ and manifest beside it.
# Then links the app's resources with those of the unpacked AARs (Debian's aapt, against the framework's
# resources): writes R for the app and for each library, packages the resources for Robolectric, and
# tells Robolectric where they are the way the Android Gradle plugin does (test_config.properties).
# Usage: tools/aapt.sh AAR_DIR FRAMEWORK_RES_APK   (run from the project's folder by the build)
set -euo pipefail
aars=$1
framework=$2
target=target
out_r=$target/generated-sources/r
apk=$target/resources.ap_
config=$target/test-classes/com/android/tools/test_config.properties
mkdir -p "$out_r" "$(dirname "$config")"

mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
    lib=${aar%.aar}
    # Unpacked by an earlier build of this target folder.
    [ "$lib/.unpacked" -nt "$aar" ] && continue
    rm -rf "$lib" && mkdir -p "$lib"
    (cd "$lib" && jar xf "$aar")
    # This aapt knows ids only in their <item type="id"> form.
    [ -d "$lib/res" ] && find "$lib/res" -name '*.xml' -path '*/values*' \
        -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
        # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module: keep those.
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && find META-INF -type f ! -name '*.kotlin_module' -delete)
    done
    touch "$lib/.unpacked"
done

args=(-S src/main/res)
packages=()
for manifest in "$aars"/*/AndroidManifest.xml; do
    lib=$(dirname "$manifest")
    [ -d "$lib/res" ] && args+=(-S "$lib/res")
    packages+=("$(grep -o 'package="[^"]*"' "$manifest" | head -n 1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${args[@]}" -I "$framework" \
    -J "$out_r" --extra-packages "$extra" -F "$apk"

app_package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -n 1 | cut -d'"' -f2)
cat > "$config" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$apk
android_custom_package=$app_package
PROPERTIES
