#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into
# target/aar, puts their classes on the class path, and has aapt make R and the resource package.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar/x
packages=""
res=""
for kind in main test; do
  [ "$kind" = main ] && classes=$T/classes || classes=$T/test-classes
  mkdir -p $classes
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/x/$kind/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
    if [ "$kind" = main ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      packages="$packages${packages:+:}$pkg"
      [ -d "$dir/res" ] && res="$res -S $dir/res"
    fi
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
