#!/usr/bin/env bash
# Makes R.java for the app package and every AAR package (same ids) with Debian's aapt, and the binary
# resource APK that Robolectric loads (named in com/android/tools/test_config.properties).
# usage: aapt-r.sh <AndroidManifest.xml> <app-res-dir> <aar-list-file> <local-repo> <unpack-dir> <gen-dir> <classes-dir>
set -euo pipefail
manifest=$1; appres=$2; list=$3; repo=${4%/}; unpack=$5; gen=$6; classes=$7
here=$(cd "$(dirname "$0")" && pwd)
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt-r: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
args=(-S "$appres"); pkgs=(); assets=()
IFS=':' read -r -a aars < <(tr -d '\n' < "$list"; echo)
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  rel=${aar#"$repo"/}; vdir=$(dirname "$rel"); adir=$(dirname "$vdir"); gdir=$(dirname "$adir")
  name="$(echo "$gdir" | tr / .)_$(basename "$adir")-$(basename "$vdir")"
  d="$unpack/$name"
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    f="$unpack/fixed/$name"
    if [ ! -f "$f/.fixed" ] || [ "$d/.unpacked" -nt "$f/.fixed" ]; then
      rm -rf "$f"; mkdir -p "$f"; cp -r "$d/res" "$f/res"
      python3 "$here/aapt1-fix-res.py" "$f/res"; touch "$f/.fixed"
    fi
    args+=(-S "$f/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
mkdir -p "$gen" "$classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
apk="$unpack/../resources.ap_"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" -I "$framework" -F "$apk" "${args[@]}" "${assets[@]+"${assets[@]}"}" \
     ${extra:+--extra-packages "$extra"}
apk=$(cd "$(dirname "$apk")" && pwd)/$(basename "$apk")
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$(cd "$(dirname "$manifest")" && pwd)/$(basename "$manifest")
android_custom_package=net.torlalin.workometer_blue
PROPS
echo "aapt-r: R for net.torlalin.workometer_blue and ${#pkgs[@]} library packages"
