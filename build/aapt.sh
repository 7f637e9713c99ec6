#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path (target/classes), and runs Debian's aapt over
# the app's and the libraries' resources: R.java for the app and each library package, and the
# resource apk that Robolectric loads (target/mtgchaos.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 takes no <id> tag among values, only <item type="id">.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id /<item type="id" /g; s#</id>#</item>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
        -J target/generated-sources/r -F target/mtgchaos.ap_ > target/aapt.log 2>&1; then
    cat target/aapt.log >&2
    echo "aapt failed: see target/aapt.log" >&2
    exit 1
fi
