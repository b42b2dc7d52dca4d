#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the classes of every AAR on the class path
# into target/classes and makes the R classes of the app and of each AAR with Debian's aapt.
# $1: the AARs, colon-separated; $2: the framework-res.apk that aapt links against.
set -e
out=target/aar
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res_args=()
packages=()
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
    dir=$out/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$package" ]; then packages+=("$package"); fi
done
# the tests' own assets (tiny sound files) join the app's in the package Robolectric loads
assets=(-A src/main/assets)
if [ -d src/test/assets ]; then assets+=(-A src/test/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I "$2" -J "$gen" -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
