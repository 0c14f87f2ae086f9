#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res beside them),
# makes R with aapt from src/main/res and the AARs' res, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r" "$t/aar-res"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
	d=$t/aar-res/$(basename "$aar" .aar)
	rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -q -o "$aar" classes.jar res/\* AndroidManifest.xml 2>/dev/null || true)
	[ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -q -o "$d/classes.jar")
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/caltheza.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/caltheza.ap_" "$PWD/src/main/AndroidManifest.xml" \
	> "$t/classes/com/android/tools/test_config.properties"
