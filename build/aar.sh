#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin and runs aapt (see ../shared/BUILD.md).
set -euo pipefail
cd "$(dirname "$0")/.."
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
T="$PWD/target"
rm -rf "$T/aar/x"
mkdir -p "$T/aar/main" "$T/aar/test" "$T/aar/x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=() pkgs=() seen=" "
explode() {  # $1 = dir of .aar files, $2 = classes dir, $3 = main|test
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    x="$T/aar/x/$(basename "$aar" .aar)"
    mkdir -p "$x"
    (cd "$x" && "$JAR" xf "$aar")
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && "$JAR" xf "$j")
    done
    rm -f "$aar"
    [ "$3" = main ] || continue
    if [ -f "$x/AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      h=$(cd "$x/res" && find . -type f -print0 | sort -z | xargs -0 sha256sum | sha256sum | cut -c1-64)
      case "$seen" in *" $h "*) continue ;; esac
      seen="$seen$h "
      res_args+=(-S "$x/res")
    fi
  done
}
explode "$T/aar/main" "$T/classes" main
explode "$T/aar/test" "$T/test-classes" test

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.garrilix.mustaqbalWeb | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garrilix.mustaqbalWeb
P
