#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts: unpacks the AARs that
# maven-dependency-plugin copied to target/aar/<scope>, makes R with Debian's aapt,
# points Robolectric at the manifest and resource apk, and makes the backend stand-in's key store.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi

res_args=() packages=()
for aar in $T/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$T/aar-unpacked/$(basename "$aar" .aar)
    dest=$T/classes
    [ "$scope" = test ] && dest=$T/test-classes
    rm -rf "$dir" && mkdir -p "$dir" "$dest"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"; fi
    done
    [ "$scope" = provided ] && continue
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know the <id name=".."/> form that newer AARs use.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I $FRAMEWORK -S src/main/res "${res_args[@]}" -A src/main/assets \
    -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$extra"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
PROPS

if [ ! -f $T/backend.p12 ]; then
    keytool -genkeypair -keystore $T/backend.p12 -storetype PKCS12 -storepass backend -alias backend \
        -keyalg RSA -validity 3650 -dname CN=backend.example \
        -ext SAN=dns:backend.example,dns:portal.example,dns:license.example,dns:cloud.example,dns:localhost
fi
