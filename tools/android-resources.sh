#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied, puts their classes where javac
# and the tests find them, links src/main/res with the AARs' res through Debian's aapt (v1) into
# the R classes and the resource apk, and writes the config through which Robolectric loads it.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/android; gen=$target/generated-sources/r
rm -rf "$work" "$gen" "$target/test-aar-classes"
mkdir -p "$work/aar" "$work/assets" "$gen" "$target/classes" "$target/test-aar-classes" \
         "$target/robolectric-config/com/android/tools"

res_dirs=(); packages=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/aar/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$target/aars/main/$name.aar" ]; then out=$target/classes; else out=$target/test-aar-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
  [ -f "$target/aars/main/$name.aar" ] || continue
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$work/assets/"
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects a few forms that aapt2 wrote into the AARs.
    find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
       s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
       s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
       s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" name="$1" format="fraction">$2<\/item>/g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml" 2>/dev/null || true)
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && [ -s "$dir/R.txt" ]; then packages+=("$pkg"); fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$work/assets/"
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

link() {
  aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${app_res[@]}" "${res_dirs[@]}" -A "$work/assets" -m -J "$1" --extra-packages "$extra" \
    -F "$work/resources.apk" --output-text-symbols "$1" "${@:2}"
}
# Pass 1 finds the resource types; pass 2 pins androidx.cardview's shipped ids (its R.java is in the
# sources) and gives every other type a free type id, so that aapt keeps type 0x01 empty.
mkdir -p "$work/pass1" "$work/public/values"
link "$work/pass1"
perl -e '
  my %pin; open my $r, "<", $ARGV[0] or die;
  my $type; while (<$r>) { $type = $1 if /class (\w+) \{/; $pin{$type}{$type eq "style" ? ($1 =~ tr|_|.|r) : $1} = $2 if /int (\w+) = (\d+);/ && $type ne "styleable"; }
  my %fixed = map { $_ => 1 } qw(attr color dimen style);
  my %first; open my $s, "<", $ARGV[1] or die;
  while (<$s>) { my @f = split; next if $f[1] eq "styleable"; $first{$f[1]} //= $f[2]; }
  print "<resources>\n";
  for my $t (sort keys %pin) { for my $n (sort keys %{$pin{$t}}) { printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $t, $n, $pin{$t}{$n}; } }
  my $id = 2;
  for my $t (sort keys %first) { next if $fixed{$t};
    $id++ while grep { $_ == $id } (4, 6, 7, 0x12);
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", $t, $first{$t}, $id++; }
  print "</resources>\n";' "$base/src/main/java/androidx/cardview/R.java" "$work/pass1/R.txt" > "$work/public/values/public.xml"
link "$gen" -S "$work/public"
find "$gen" -path '*/androidx/cardview/R.java' -delete
rm -f "$gen/R.txt"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$work/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$work/assets
android_custom_package=com.welvatec.renthouse
PROPS
