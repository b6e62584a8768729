#!/usr/bin/env bash
# Runs in generate-sources: copies the sources that are in the build, unpacks the AARs
# onto the class path and makes R and the resources apk with aapt.
# Argument: the first-commit files (relative to src/main/java) left out of the build.
set -eu
T=target
rm -rf $T/src-main && cp -r src/main/java $T/src-main
for f in $*; do rm -f "$T/src-main/$f"; done

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/assets
res=() pkgs=()
unpack() { # $1 aar, $2 class output
  local d=$T/aar/x/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." $T/assets/; fi
  local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ "$p" != ly.count.android.sdk ]; then pkgs+=("$p"); fi
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
main_res=("${res[@]}") main_pkgs=("${pkgs[@]}")
for a in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/test-classes
done
extra=$(IFS=:; echo "${main_pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${main_res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -A $T/assets \
  --extra-packages "$extra" -F $T/resources.ap_
