#!/bin/bash
# Links the app's resources with Debian's aapt (v1) and puts the unpacked AARs' classes on the
# class path. Called by the pom in generate-sources with the build directory as its argument.
set -e
T=${1:-target}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES_ARGS=()
PACKAGES=()
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-res"
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    [ "$aar" -nt "$dir" ] && rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    out="$T/classes"
    case "$pkg" in androidx.test*) out="$T/test-classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    case "$pkg" in androidx.test*) continue ;; esac
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
    # The support library's own res are not linked: the AndroidX copies stand for them.
    case "$name" in com.android.support.*) continue ;; esac
    if [ -d "$dir/res" ]; then
        rm -rf "$T/aar-res/$name" && cp -r "$dir/res" "$T/aar-res/$name"
        # aapt v1 takes no <id> tags in values files.
        find "$T/aar-res/$name" -path '*/values*' -name '*.xml' \
            -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        RES_ARGS+=(-S "$T/aar-res/$name")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -I "$FRAMEWORK" --extra-packages "$EXTRA" -F "$T/app.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/app.ap_
android_custom_package=com.ptstudio.weather.forecast
PROPS
