#!/bin/sh
# Usage: aapt.sh MANIFEST APP_RES AAR_DIR R_DIR RESOURCE_APK [EXTRA_PACKAGES]
# (an assets/ directory beside APP_RES, e.g. src/main/assets, is packaged too)
#
# Compiles the app's resources with Debian's aapt (apt-get install -y aapt android-framework-res)
# together with the res/ of every AAR exploded under AAR_DIR (by explode-aars.sh), and writes
#  - R.java for the app package (from MANIFEST), for each EXTRA_PACKAGES entry (colon-separated),
#    and for the package of every AAR whose R.txt is non-empty (their classes.jar references
#    <aar package>.R, which an AAR does not ship), all with the same ids, into R_DIR;
#  - RESOURCE_APK (.ap_: resources.arsc + compiled res/ + binary manifest + assets/) for Robolectric's
#    binary resource mode (android_resource_apk in com/android/tools/test_config.properties).
# AAPT and FRAMEWORK_RES may be overridden from the environment.
set -eu
manifest=$1; app_res=$2; aar_dir=$3; r_dir=$4; apk=$5; extra=${6:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || {
  echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || {
  echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

set -- package -f -m --auto-add-overlay -M "$manifest" -I "$FRAMEWORK_RES" -S "$app_res"
assets="$(dirname "$app_res")/assets"
[ -d "$assets" ] && set -- "$@" -A "$assets"
# app res first: with several -S, the leftmost directory wins
for d in "$aar_dir"/*/; do
  [ -d "$d" ] || continue
  [ -d "${d}res" ] && set -- "$@" -S "${d}res"
  if [ -s "${d}R.txt" ] && [ -f "${d}AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra="${extra:+$extra:}$pkg"
  fi
done
[ -n "$extra" ] && set -- "$@" --extra-packages "$extra"

rm -rf "$r_dir"; mkdir -p "$r_dir" "$(dirname "$apk")"
exec "$AAPT" "$@" -J "$r_dir" -F "$apk"
