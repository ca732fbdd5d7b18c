#!/bin/bash
# Turn the AARs that maven-dependency-plugin copied to $TARGET/aar/<scope>/ into
# something javac, surefire and Robolectric can use:
#   1. explode each AAR to target/aar-exploded/<groupId.artifactId-version>/
#   2. jetify (JETIFY=true) AARs that still use android.support.* (ucrop 2.2.0),
#      and drop the com.android.support AARs themselves
#   3. unzip classes.jar + libs/*.jar into target/classes (test-scope AARs:
#      target/test-classes), which are on the compile and test class paths
#   4. patch AAPT2-only syntax for aapt v1
#   5. run Debian's aapt (v1) once over the app's res + every AAR's res:
#      R.java for the app package and each library package (--extra-packages),
#      and target/resources.ap_ (binary manifest + resources.arsc + compiled res
#      + src/main/assets) for Robolectric's binary resources mode.
#
# Env (set by the antrun execution in pom.xml):
#   BASEDIR TARGET APP_PACKAGE AAPT FRAMEWORK_RES
#   JETIFY=true|false  JAVA (java launcher)  JETIFIER_CP (jetifier-processor + deps)
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JETIFY=${JETIFY:-true}
JAVA=${JAVA:-java}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED=$TARGET/aar-exploded
JETIFIED=$TARGET/aar-jetified
GEN=$TARGET/generated-sources/r
rm -rf "$EXPLODED" "$JETIFIED" "$GEN"
mkdir -p "$EXPLODED" "$JETIFIED" "$GEN" "$TARGET/classes" "$TARGET/test-classes"
shopt -s nullglob

# ---- 1. explode --------------------------------------------------------------
declare -a AARS=()     # "scope|name|aar"
for aar in "$TARGET"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  if [ "$JETIFY" = true ] && [[ "$name" == com.android.support.* ]]; then
    echo "aars.sh: skipping $name (support library: replaced by androidx when jetifying)" >&2
    continue
  fi
  mkdir -p "$EXPLODED/$name"
  unzip -q -o "$aar" -d "$EXPLODED/$name"
  AARS+=("$scope|$name|$aar")
done

# ---- 2. jetify -----------------------------------------------------------------
if [ "$JETIFY" = true ]; then
  declare -a JET_ARGS=() JET_NAMES=()
  for entry in "${AARS[@]}"; do
    IFS='|' read -r scope name aar <<<"$entry"
    case "$name" in androidx.*) continue ;; esac
    dir=$EXPLODED/$name
    if { [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aq 'android/support/'; } \
       || { [ -d "$dir/res" ] && grep -rqa 'android\.support\.' "$dir/res"; }; then
      JET_ARGS+=("$aar" "$JETIFIED/$name.aar")
      JET_NAMES+=("$name")
    fi
  done
  if [ ${#JET_ARGS[@]} -gt 0 ]; then
    "$JAVA" -cp "${JETIFIER_CP:?JETIFIER_CP not set}" "$BASEDIR/build-tools/Jetify.java" "${JET_ARGS[@]}"
    for name in "${JET_NAMES[@]}"; do
      rm -rf "${EXPLODED:?}/$name" && mkdir -p "$EXPLODED/$name"
      unzip -q -o "$JETIFIED/$name.aar" -d "$EXPLODED/$name"
    done
  fi
fi

# ---- 3. classes ------------------------------------------------------------------
# Priority of a library's resources in the link (lower = wins): androidx before
# anything else, the old support library (JETIFY=false only) last.
rank() {
  case "$1" in
    androidx.*) echo 1 ;;
    android.support.*) echo 3 ;;
    *) echo 2 ;;
  esac
}

declare -a LIBS=()   # "rank|pkg|dir|has_res|has_r"
for entry in "${AARS[@]}"; do
  IFS='|' read -r scope name aar <<<"$entry"
  dir=$EXPLODED/$name
  dest=$TARGET/classes
  [ "$scope" = test ] && dest=$TARGET/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # rc 11 = "nothing matched" (e.g. no META-INF to exclude): fine
    unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  done

  [ "$scope" = test ] && continue     # test-only AARs (androidx.test:monitor...): classes only

  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  has_res=0
  [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ] && has_res=1
  has_r=0
  [ -s "$dir/R.txt" ] && has_r=1
  LIBS+=("$(rank "$pkg")|$pkg|$dir|$has_res|$has_r")
done
sorted=$(printf '%s\n' "${LIBS[@]}" | sort -t'|' -k1,1n -k2,2)

# ---- 4. res fix-ups ----------------------------------------------------------------
# aapt v1 does not know AAPT2's <id name="x"/> shorthand (savedstate, lifecycle).
while IFS='|' read -r _ _ dir has_res _; do
  [ "$has_res" = 1 ] || continue
  { grep -rlZ --include='*.xml' '<id ' "$dir/res" || true; } | xargs -0 -r \
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
done <<<"$sorted"

# ---- 5. aapt ---------------------------------------------------------------------------
S_ARGS=()
[ -d "$BASEDIR/src/main/res" ] && S_ARGS+=(-S "$BASEDIR/src/main/res")   # first -S wins
EXTRA=()
while IFS='|' read -r _ pkg dir has_res has_r; do
  [ "$has_res" = 1 ] && S_ARGS+=(-S "$dir/res")
  [ "$has_r" = 1 ] && [ "$pkg" != "$APP_PACKAGE" ] && EXTRA+=("$pkg")
done <<<"$sorted"
A_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && A_ARGS+=(-A "$BASEDIR/src/main/assets")
extra=$(IFS=:; echo "${EXTRA[*]}")

cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASEDIR/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK_RES"
  "${S_ARGS[@]}" "${A_ARGS[@]}"
  -J "$GEN"
  --extra-packages "$extra"
  -F "$TARGET/resources.ap_"
  -0 ttf -0 otf)
printf '%q ' "${cmd[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
# aapt prints "nothing matches overlay file ..." for every versioned file that exists
# only in a lower-priority overlay: harmless noise
"${cmd[@]}" 2> >(grep -v '^nothing matches overlay file' >&2)
echo "aars.sh: R.java for $APP_PACKAGE + ${#EXTRA[@]} library packages; $(du -h "$TARGET/resources.ap_" | cut -f1) resources.ap_"
