#!/usr/bin/env bash
# Android pre-compile step for the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpacks every .aar listed in target/aar-deps.txt (written by dependency:build-classpath),
#  2. copies their classes.jar (+ libs/*.jar) contents into target/classes so that kotlinc, javac
#     and surefire all see them,
#  3. patches AAR resources that Debian's aapt 1 / API-29 framework-res cannot handle,
#  4. runs aapt once: R.java for the app + every library package + extra packages, and the
#     binary resources APK that Robolectric loads (via com/android/tools/test_config.properties).
set -eu

APP_MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
EXTRA_PACKAGES=com.cyvazo.sdk.screenshot      # extra R classes for our own code (colon separated)
FW=/usr/share/android-framework-res/framework-res.apk
T=target
GEN=$T/generated-sources/r

if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "[android-prepare] installing aapt + android-framework-res via apt-get"
    apt-get install -y -q aapt android-framework-res >/dev/null || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
  else
    echo "[android-prepare] missing aapt/framework-res: run 'sudo apt-get install -y aapt android-framework-res'" >&2
    exit 1
  fi
fi

rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$T/classes" "$GEN"

res_args=(-S "$APP_RES")
pkgs=()
# Maven order: direct deps before their transitive deps => correct aapt overlay priority (leftmost -S wins)
for aar in $(tr ':' '\n' < "$T/aar-deps.txt" | grep '\.aar$'); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi   # library code references <pkg>.R: the app build must generate it
  [ -d "$d/res" ] || continue
  # --- aapt1 / API-29 compatibility patches ---
  # a) qualifiers >= v31 use attrs/colors unknown to API 29 framework-res (android:lStar, @android:color/system_*)
  for q in "$d"/res/*-v[0-9]*; do if [ "${q##*-v}" -gt 29 ] 2>/dev/null; then rm -rf "$q"; fi; done
  # b) aapt2-only <macro> resources (material >= 1.8): inline them (all are single line ?attr/...)
  if grep -qs '<macro ' "$d/res/values/values.xml"; then
    sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\([^A-Za-z0-9_]\\)#\2\\1#g|p' \
      "$d/res/values/values.xml" > "$d/macros.sed"
    grep -rl '@macro/' "$d/res" | xargs -r sed -i -f "$d/macros.sed"
    sed -i '/<macro /d' "$d/res/values/values.xml"
  fi
  # c) android:lStar (API 31) inside declare-styleable ColorStateListItem (androidx.core); R field re-added below
  grep -rl 'name="android:lStar"' "$d/res" | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
  # d) aapt2-only forms: <id name=".."/>, format="" on android: attrs in declare-styleable, <dimen>N%</dimen>
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' \
    -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
  # e) aapt2 resolves forward @id/ references across files; aapt1 needs @+id/
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res_args+=(-S "$d/res")
done

# AARs of which only the classes are needed (target/aar-classes-deps.txt): classes.jar alone
for aar in $(tr ':' '\n' < "$T/aar-classes-deps.txt" | grep '\.aar$'); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" classes.jar -d "$d"
  unzip -q -o "$d/classes.jar" -d "$T/classes"
done

all_pkgs=$(IFS=:; echo "${pkgs[*]}:$EXTRA_PACKAGES")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$APP_MANIFEST" -I "$FW" "${res_args[@]}" \
  -J "$GEN" --extra-packages "$all_pkgs" \
  -F "$T/resources.ap_"
set +x
# androidx.core's compiled code reads R.styleable.ColorStateListItem_android_lStar: alias it to the
# compat attr 'lStar' index (same semantics, just the app-namespace attribute).
grep -rl 'int ColorStateListItem_lStar' "$GEN" | xargs -r sed -i \
  's/^\(\s*public static final int ColorStateListItem\)_lStar *= *\([0-9]*\);/&\n\1_android_lStar = \2;/'
echo "[android-prepare] $(find "$GEN" -name R.java | wc -l) R.java files, $(ls "$T/aar" | wc -l) AARs"
