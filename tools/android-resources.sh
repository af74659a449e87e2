#!/bin/bash
# Android resources + AAR class path for a Maven build (generate-sources, after
# maven-dependency-plugin copied the AARs to target/aar (compile+runtime) and target/aar-test).
#  1. unzips every AAR; its classes.jar (+ libs/*.jar) is unzipped into target/classes
#     (test-only AARs: target/test-classes), which is on javac's, kotlinc's and surefire's class path;
#  2. copies every AAR's res/ to target/aar-res/ and rewrites what aapt v1 + API-29 framework-res
#     cannot take: drops dirs qualified -v30 and up; expands aapt2 <macro>s; <id name=> ->
#     <item type="id">; <dimen>N%</dimen> -> fraction item; drops format= on <attr name="android:..">
#     references; @id/ -> @+id/ outside values (no forward id references in v1);
#     drops <attr name="android:lStar"/> (API 31 attr);
#  3. aapt v1 -> target/app.ap_ (binary manifest + resources.arsc) and the app's R.java;
#     stub R classes (same ids) for the extra packages and every AAR's package;
#  4. adds R.styleable.ColorStateListItem_android_lStar (= index of ColorStateListItem_lStar):
#     androidx.core reads it on API >= 31, NoSuchFieldError without it;
#  5. writes com/android/tools/test_config.properties, which tells Robolectric where they are.
# Usage: android-resources.sh <basedir> <builddir> <R package> <extra R packages, ':'-separated>
set -euo pipefail
B=$1 T=$2 RPKG=$3 XPKG=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; [ "$d" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; touch "$d"
done
unjar() { for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; true; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
unjar "$T/aar" "$T/classes"
[ -d "$T/aar-test" ] && unjar "$T/aar-test" "$T/test-classes"

rm -rf "$T/aar-res" "$T/generated-sources/r"; mkdir -p "$T/aar-res" "$T/generated-sources/r"
S=() P=$XPKG
for d in "$T"/aar/*/; do
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar-res/$(basename "$d")"
  S+=(-S "$T/aar-res/$(basename "$d")")
done
find "$T/aar-res" -mindepth 2 -maxdepth 2 -type d -regex '.*-v\([3-9][0-9]\|[1-9][0-9][0-9]\)' -exec rm -rf {} +
find "$T/aar-res" -name '*.xml' -print0 | perl -0 -e '
  chomp(my @f = <STDIN>); my %m;
  for (@f) { open my $h, "<", $_ or die "$_: $!"; local $/; my $s = <$h>;
             $m{$1} = $2 while $s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g }
  for my $f (@f) {
    open my $h, "<", $f or die "$f: $!"; local $/; my $s = <$h>; close $h; my $o = $s;
    $s =~ s{\s*<macro name="[^"]*">[^<]*</macro>}{}g;
    1 while $s =~ s{\@macro/([\w.]+)}{$m{$1} // die "undefined macro $1 in $f\n"}ge;
    $s =~ s{\s*<attr name="android:lStar"\s*/>}{}g;
    $s =~ s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    $s =~ s{<id name=}{<item type="id" name=}g;
    $s =~ s{<dimen name="([^"]+)">([-\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    $s =~ s{"\@id/}{"\@+id/}g unless $f =~ m{/values[^/]*/[^/]*$};   # aapt v1: no forward @id refs
    if ($s ne $o) { open $h, ">", $f or die "$f: $!"; print $h $s; close $h }
  }'
if grep -rq 'android:lStar' "$T/aar-res"; then echo "android:lStar still used:" >&2; grep -rl 'android:lStar' "$T/aar-res" >&2; exit 1; fi

A=(); [ -d "$B/src/main/assets" ] && A=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" "${A[@]}" -I "$FW" \
  -F "$T/app.ap_" -J "$T/generated-sources/r" --custom-package "$RPKG"

# One full R (the app's). Every other package gets a stub whose nested classes extend the full
# R's, so the same ids are constants at compile time and resolve by field inheritance at run time
# (aapt --extra-packages would write a 2.3 MB copy per package: ~35 copies, +20 s of javac).
R="$T/generated-sources/r/${RPKG//.//}/R.java"
sed -i -e 's/^    public static final class \([a-z_]*\) {/    public static class \1 {/' \
  -e 's/\(public static \(final \)\?int ColorStateListItem_lStar *= *\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\3;/' "$R"
if grep -q 'ColorStateListItem_lStar' "$R" && ! grep -q 'ColorStateListItem_android_lStar' "$R"; then
  echo "R.styleable.ColorStateListItem_android_lStar alias not added" >&2; exit 1; fi
C=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$R")
for p in $(tr ':' '\n' <<<"$P" | sort -u); do
  f="$T/generated-sources/r/${p//.//}/R.java"
  [ -z "$p" ] || [ "$p" = "$RPKG" ] && continue
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for c in $C; do echo "  public static final class $c extends $RPKG.R.$c {}"; done; echo "}"; } > "$f"
done

# R2 for the ButterKnife annotations of the kernel: the same ids, as constants.
f="$T/generated-sources/r/com/calteto/syrifen_kernel/R2.java"
{ echo "package com.calteto.syrifen_kernel;"; echo "public final class R2 {"
  for c in $C; do echo "  public static final class $c extends $RPKG.R.$c {}"; done; echo "}"; } > "$f"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
