#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, phase generate-sources), after
# maven-dependency-plugin has listed the AAR files in target/aar/{main,test}.path.
#  1. unpacks every AAR under target/aar/{main,test}/ and its classes.jar (and libs/*.jar)
#     into target/classes (test-only AARs: target/test-classes), so they are on every class path;
#  2. copies each AAR's res/, adapted to Debian's aapt2 (Android 10, API 29 framework);
#  3. runs aapt2 (resources.ap_, the app's R.java) and writes each library's R.java;
#  4. writes com/android/tools/test_config.properties for Robolectric.
# The app's res/ and manifest are in 001_app/src/main. R classes that the sources already hold
# (androidx/fragment/R$id.java, com/google/android/material/R$drawable.java, the R.java files of
# 002_com and 006_net) are kept: their 0x7f ids are given to aapt2 as stable ids, and the
# generated library R classes leave out those nested classes.
# Needs Debian's packages aapt (it ships aapt and aapt2), android-framework-res and unzip.
set -euo pipefail

BASEDIR=$1     # ${project.basedir}
OUT=$2         # ${project.build.directory}
APP_PACKAGE=$3 # ${app.package}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_RES="$BASEDIR/001_app/src/main/res"
MANIFEST="$BASEDIR/001_app/src/main/AndroidManifest.xml"
ASSETS="$BASEDIR/001_app/src/main/assets"
SOURCES=$(ls -d "$BASEDIR"/00*/src/main/java)

if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs aapt2, unzip and $FRAMEWORK: apt-get install aapt android-framework-res unzip" >&2
  exit 1
fi

AAR="$OUT/aar"
RES="$OUT/android/res"         # pruned copies of library res/ folders
GEN="$OUT/generated-sources/r" # R.java files
APK="$OUT/android/resources.ap_"
rm -rf "$RES" "$GEN" "$APK"
# an earlier build's classes and Hilt's generated code would keep kapt from writing the Dagger
# component again (Hilt sees its aggregated classes as already processed): start them afresh
rm -rf "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/kapt" "$OUT/kaptStubs"
mkdir -p "$RES" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# 1. unpack the AARs (in the order Maven listed them) and their classes
for kind in main test; do
  dest="$OUT/classes"; [ $kind = test ] && dest="$OUT/test-classes"
  rm -rf "${AAR:?}/$kind"
  n=0
  for aar in $(tr ':' ' ' < "$AAR/$kind.path"); do
    n=$((n + 1)); d="$AAR/$kind/$(printf %03d $n)-$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done
aar_dirs() { ls -d "$1"/*/ 2>/dev/null | sed 's#/$##'; }

# 2. library resources (pruned copies)
lib_dirs=()
res_args=()
i=0
for d in $(aar_dirs "$AAR/main"); do
  lib_dirs+=("$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  i=$((i + 1)); copy="$RES/$i-$pkg"
  cp -r "$d/res" "$copy"
  # aapt2 links against the API 29 framework only: drop folders qualified for API 30+ ...
  find "$copy" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  # ... and give androidx.core's styleable a private stand-in for android:lStar (API 31),
  # so R.styleable.ColorStateListItem_android_lStar still exists for core's classes.
  find "$copy" -name '*.xml' -path '*/values*' -exec \
    sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
  # <macro> (aapt2 of Android 12+, e.g. material 1.12) is unknown to this aapt2: inline
  # each @macro/name with its value and drop the definitions, as newer aapt2 would.
  if grep -rqs '<macro ' "$copy"; then
    perl -0777 -i -pe '
      BEGIN { for my $f (glob("'"$copy"'/values*/*.xml")) { open(my $in, "<", $f) or die;
        local $/; my $x = <$in>; $m{$1} = $2 while $x =~ m{<macro name="([^"]+)">([^<]*)</macro>}g } }
      s{<macro name="[^"]+">[^<]*</macro>\s*}{}g;
      s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;
    ' $(find "$copy" -name '*.xml')
  fi
  res_args+=("$copy")
done

# 3. aapt2 (aapt v1 rejects res/navigation and res/font): compile each res/ folder,
#    then link with the libraries as overlays and the app's res/ last (the last one wins)
mkdir -p "$OUT/android/flat"
for copy in "${res_args[@]}"; do
  aapt2 compile --dir "$copy" -o "$OUT/android/flat/$(basename "$copy").zip"
done
aapt2 compile --dir "$APP_RES" -o "$OUT/android/flat/app.zip"
# the ids of the R classes in the sources: "package:type/name = 0x7f......"
for f in $(find $SOURCES -name 'R$*.java'); do
  type=$(basename "$f" .java); type=${type#R\$}
  sed -n "s#.*int \([A-Za-z0-9_]*\) = \(0x7f[0-9a-fA-F]*\);.*#$APP_PACKAGE:$type/\1 = \2#p" "$f"
done > "$OUT/android/stable-ids.txt"
overlays=()
for copy in "${res_args[@]}"; do overlays+=(-R "$OUT/android/flat/$(basename "$copy").zip"); done
aapt2 link -o "$APK" \
  --manifest "$MANIFEST" --stable-ids "$OUT/android/stable-ids.txt" \
  $([ -d "$ASSETS" ] && echo "-A $ASSETS -0 .tflite") \
  -I "$FRAMEWORK" \
  --auto-add-overlay "${overlays[@]}" -R "$OUT/android/flat/app.zip" \
  --java "$GEN" --output-text-symbols "$OUT/android/R.txt"

# Each library's R class, as AGP makes it: the names in the AAR's R.txt, with the
# final ids of the app's symbol table (a name pruned above keeps its placeholder 0).
declare -A rtxt # package -> R.txt files of the AARs with that package
for d in "${lib_dirs[@]}"; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = "$APP_PACKAGE" ] || rtxt[$pkg]+=" $d/R.txt"
done
for pkg in "${!rtxt[@]}"; do
  # a package whose R.java the sources hold keeps that one; nested R$type.java files there
  # stand for that nested class
  skip=" "
  for src in $SOURCES; do
    [ -f "$src/${pkg//.//}/R.java" ] && continue 2
    for f in "$src/${pkg//.//}"/R\$*.java; do
      [ -f "$f" ] && { t=$(basename "$f" .java); skip+="${t#R\$} "; }
    done
  done
  mkdir -p "$GEN/${pkg//.//}"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" -v skip="$skip" '
    function value(line) { return substr(line, index(line, "{")) }
    FNR == NR { v[$2 " " $3] = ($1 == "int[]") ? value($0) : $4; next }
    !(($2 " " $3) in seen) && index(skip, " " $2 " ") == 0 {
      key = $2 " " $3; seen[key] = 1
      if (!($2 in body)) order[++n] = $2
      val = (key in v) ? v[key] : (($1 == "int[]") ? value($0) : $4)
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$OUT/android/R.txt" ${rtxt[$pkg]} > "$GEN/${pkg//.//}/R.java"
done

# 4. where Robolectric finds the manifest and the compiled resources
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: ${#res_args[@]} libraries with resources, R classes in $GEN, resources in $APK"
