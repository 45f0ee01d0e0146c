#!/bin/bash
# Run by Maven: unzips the AARs in target/aar, puts their classes in target/classes and links
# all resources with Debian's aapt into R (target/generated-sources/r) and target/app.apk.
set -e
cd "$(dirname "$0")"
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
# Debian's aapt takes neither <id name="…"/> nor a format on an android: attr of a styleable.
find target/aar -path '*/res/values*/*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
mkdir -p target/generated-sources/r
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk -m \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
