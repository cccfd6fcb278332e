#!/usr/bin/env bash
# Android resource step for a plain-Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources as: android-res.sh <basedir> <build dir> [framework-res.apk]
# Needs: aapt2 (Debian package aapt), unzip; android-framework-res (Debian package) for -I.
# Inputs (prepared by maven-dependency-plugin in initialize):
#   target/aar/main/*.aar   every compile/runtime AAR of the dependency tree (dependency:copy-dependencies)
#   target/aar/test/*.aar   every AAR incl. test scope; those not in main (Robolectric's androidx.test:monitor,
#                           espresso-idling-resource) only go to target/test-classes
# Outputs:
#   target/generated-sources/r/   R.java for the app package and for every AAR package that has resources
#   target/app-resources.ap_      compiled resources apk; Robolectric reads it (test_config.properties)
#   target/classes, target/test-classes  get the AARs' classes.jar (+ libs/*.jar) contents
set -euo pipefail
base=$1
build=$2
aapt2=${AAPT2:-aapt2}
command -v "$aapt2" >/dev/null || { echo "android-res.sh: aapt2 not found (apt-get install aapt)" >&2; exit 1; }

# Framework apk for -I: Debian's framework-res.apk (package android-framework-res, Android 10 = API 29).
# Every AAR resource must then only use android: attributes/resources that exist in API 29
# (e.g. androidx.core >= 1.7.0 uses android:attr/lStar from API 31 -> the pom holds core at 1.6.0).
fw=${3:-${ANDROID_FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}}
[ -s "$fw" ] || { echo "android-res.sh: $fw missing (apt-get install android-framework-res)" >&2; exit 1; }

unpack_aars() { # <dir with *.aar>: unzip each x.aar to x/ (again only when the .aar is newer)
  local a d
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -q -o "$a" -d "$d"; fi
  done
}
unpack_aars "$build/aar/main"
unpack_aars "$build/aar/test"

extract_classes() { # <unpacked aar> <dest dir>
  local d=$1 dest=$2 j
  mkdir -p "$dest"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$dest"   # keep META-INF/*.kotlin_module: Kotlin needs it for top-level functions
  done
}

flat=$build/res-flat
mkdir -p "$flat"
compile_res() { # <res dir> <out zip>: aapt2 compile, again only when a file is newer than the zip
  if [ ! -f "$2" ] || [ -n "$(find "$1" -newer "$2" -print -quit)" ]; then
    rm -f "$2"
    "$aapt2" compile --dir "$1" -o "$2"
  fi
}

overlays=()
pkgs=()
for a in "$build"/aar/main/*.aar; do
  d=${a%.aar}; n=${d##*/}
  extract_classes "$d" "$build/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    compile_res "$d/res" "$flat/$n.zip"
    overlays+=(-R "$flat/$n.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$build"/aar/test/*.aar; do
  d=${a%.aar}
  [ -d "$build/aar/main/${d##*/}" ] && continue   # already in target/classes
  extract_classes "$d" "$build/test-classes"
done

# the app's helpers in com.ixvonix.lib import com.ixvonix.lib.R: the same table, made for that package too
pkgs+=(com.ixvonix.lib)

# the app's own resources go last: overlays given later win
compile_res "$base/src/main/res" "$flat/app.zip"
overlays+=(-R "$flat/app.zip")

gen=$build/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

set -x
"$aapt2" link --auto-add-overlay --no-version-vectors \
  -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  "${overlays[@]}" "${assets[@]}" \
  --java "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -o "$build/app-resources.ap_"
