#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources), after dependency:copy-dependencies has put every
# AAR of the dependency tree into target/aars/.
#  0. src/main/java less the files that tools/excluded-sources names -> target/src-main (the build's sources)
#  1. each AAR's classes.jar (and libs/*.jar) -> unzipped into target/classes (javac, kotlinc, surefire see it)
#  2. aapt (Debian's aapt1, against framework-res.apk, API 29): src/main/res + each AAR's res/ ->
#     target/resources.ap_ (read by Robolectric) and the R.java of every package that lacks one in the tree
set -eu
B=$(pwd); T=$B/target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$T/src-main" "$T/generated-sources/aapt"; mkdir -p "$T/src-main" "$T/classes" "$T/generated-sources/aapt"
grep -v -e '^#' -e '^$' tools/excluded-sources > "$T/excluded-sources" || true
(cd src/main/java && tar cf - --exclude-from="$T/excluded-sources" .) | (cd "$T/src-main" && tar xf -)
# React Native's AAR is not on Maven Central: the npm package (0.70 and older) ships it
if [ -n "${RN_VERSION:-}" ]; then
  rn=$T/aars/com.facebook.react.react-native-$RN_VERSION.aar
  if [ ! -f "$rn" ]; then
    (cd "$T" && npm pack --prefer-offline --silent "react-native@$RN_VERSION" >/dev/null \
      && tar xzf "react-native-$RN_VERSION.tgz" "package/android/com/facebook/react/react-native/$RN_VERSION/react-native-$RN_VERSION-release.aar" \
      && mv "package/android/com/facebook/react/react-native/$RN_VERSION/react-native-$RN_VERSION-release.aar" "$rn" \
      && rm -rf package "react-native-$RN_VERSION.tgz")
  fi
fi
stamp=$(ls -l "$T"/aars/*.aar | md5sum | cut -c1-32)
if [ "$(cat "$T/aar/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$T/aar"; mkdir -p "$T/aar"
  for a in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
    # aapt1 predates some aapt2 syntax: inline <macro>s, <id> -> <item type="id">, no format on android:
    # attrs, and @+id for ids that a layout uses before it defines them
    v=$d/res/values/values.xml
    if [ -f "$v" ] && grep -q '<macro ' "$v"; then
      sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([^A-Za-z0-9_]\\)|\2\\1|g#p' "$v" > "$d/macros.sed"
      find "$d/res" -name '*.xml' -exec sed -i -f "$d/macros.sed" {} +
    fi
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="\([^"]*\)"[^>]*></id>#<item type="id" name="\1"/>#g' \
      -e '/<macro /d' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF"
  echo "$stamp" > "$T/aar/.stamp"
fi
S=""; P=""
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && P="$P:$p"
done
# the project's own packages whose code uses an R that the tree lacks
for p in $(grep -v "^#" tools/r-packages); do P="$P:$p"; done
mkdir -p src/main/assets
python3 tools/pin-resources.py
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I "$FW" -F "$T/resources.ap_" -J "$T/generated-sources/aapt" --extra-packages "${P#:}"
# the tree's own R.java files stay (their ids are pinned by res/values/public.xml): drop aapt's copies
(cd src/main/java && find . -name R.java) | while read -r r; do rm -f "$T/generated-sources/aapt/$r"; done
