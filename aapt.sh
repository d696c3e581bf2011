#!/bin/bash
# Unpacks the AARs given as arguments: their classes go to target/classes, their resources are
# compiled by aapt with the app's into R classes (target/r) and target/resources.ap_.
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
res=(-S src/main/res) pkgs=
for aar in "$@"; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J target/r -F target/resources.ap_
