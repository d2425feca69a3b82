# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every .aar dependency to $T/aar:
#  1. unpacks each aar to $T/aars/<name>/ and merges its classes.jar (+ libs/*.jar) into $T/classes (javac + tests see them);
#  2. runs Debian's aapt once over src/main/res plus every library's res/ (first -S wins on duplicates), writing
#     R.java for the app and for every library package (--extra-packages, read from each aar's AndroidManifest.xml)
#     to $T/generated-sources/r, and the binary resources apk $T/resources.ap_ that Robolectric loads.
set -eu
T=$(cd "${1:-target}" && pwd)
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk   # apt-get install aapt android-framework-res

unpack() { # zip file, destination dir
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
res="" pkgs=""
for aar in "$T"/aar/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  unpack "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unpack "$j" "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
# $res is deliberately unquoted: a list of "-S dir" words (so the build path must not contain spaces)
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $res -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
