#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks each aar that Maven copied to target/aar (its jars into
# target/classes), compiles its resources and src/main/res with aapt2, and links them into
# target/app.apk, writing the libraries' R classes. The app keeps its hand-written R.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x flat generated-sources/r
mkdir -p aar-x flat classes generated-sources/r
overlays=()
packages=()
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "aar-x/$name"
  for jar in "aar-x/$name"/classes.jar "aar-x/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
  done
  if [ -n "$(ls -A "aar-x/$name/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "aar-x/$name/res" -o "flat/$name.zip"
    overlays+=(-R "flat/$name.zip")
  fi
  if [ -s "aar-x/$name/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-x/$name/AndroidManifest.xml")")
  fi
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -o app.apk --manifest ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${overlays[@]}" -R flat/app.zip \
  --auto-add-overlay --java generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -r generated-sources/r/com/zaltero
