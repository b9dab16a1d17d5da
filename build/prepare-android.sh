#!/usr/bin/env bash
# Unpacks the support library's AARs (copied to TARGET/aar by maven-dependency-plugin) and runs
# Debian's aapt over the app's resources and theirs, writing R classes and the resource package
# that Robolectric reads. Usage: prepare-android.sh TARGET FRAMEWORK_RES R_DIR
set -euo pipefail
target=$1 framework=$2 rdir=$3
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$rdir"
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # Robolectric's own androidx.test:monitor belongs to the tests alone.
    out=$target/classes
    case "$name" in androidx.test.*) out=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
    done
done
res=()
for name in appcompat-v7 support-compat support-media-compat coordinatorlayout recyclerview-v7; do
    res+=(-S "$unpacked/com.android.support.$name/res")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout:android.support.v7.recyclerview \
    -J "$rdir" -F "$target/resources.ap_"
