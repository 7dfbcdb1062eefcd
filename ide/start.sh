#!/bin/bash
# Builds the plug-in, assembles Eclipse 4.31 from Maven Central under target/ide (once), installs the plug-in
# started at launch, and opens the IDE workbench on $DISPLAY (under xvfb-run where there is none).
# Environment: EDT_WORKSPACE (default target/ide/workspace), EDT_NO_BUILD=1 to reuse target/*.jar.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/target/ide
ws=${EDT_WORKSPACE:-$out/workspace}
cd "$root"
[ "${EDT_NO_BUILD:-}" = 1 ] || mvn -B -q -DskipTests package
jar=$(ls target/ro.evvono.edt-*.jar | head -1)

mkdir -p "$out"
if [ ! -f "$out/assembled" ]; then
  rm -rf "$out/m2plugins" "$out/wrapped" "$out/eclipse"
  mvn -B -q -f ide/pom.xml package
  mkdir -p "$out/eclipse/plugins" "$out/eclipse/configuration" "$out/wrapped" "$out/tools"
  bnd=$out/tools/biz.aQute.bnd-7.0.0.jar
  [ -f "$bnd" ] || mvn -B -q dependency:copy -Dartifact=biz.aQute.bnd:biz.aQute.bnd:7.0.0 -DoutputDirectory="$out/tools"
  mf() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a;N;$!ba;s/\n //g'; }
  wrap() { # jar bsn version [extra bnd lines]: makes an OSGi bundle of a plain jar
    local j=$1 bsn=$2 ver=$3; shift 3
    { echo 'Import-Package: *;resolution:=optional'; for l in "$@"; do echo "$l"; done; } > "$out/wrapped/$bsn.bnd"
    java -jar "$bnd" wrap -f -b "$bsn" -v "$ver" -p "$out/wrapped/$bsn.bnd" -o "$out/wrapped/${bsn}_$ver.jar" "$j" >/dev/null
  }
  m2=$out/m2plugins
  # plain jars on Central that the 4.31 e4 CSS engine needs (Orbit normally supplies these)
  for n in css util constants i18n shared-resources; do
    wrap $m2/batik-$n-1.17.jar org.apache.batik.$(echo $n | tr -d '-') 1.17.0 'Export-Package: *;version=1.17.0'
  done
  wrap $m2/xml-apis-ext-1.3.04.jar org.w3c.css.sac 1.3.1 \
    'Export-Package: org.w3c.css.sac.*;version=1.3.0,org.w3c.dom.svg.*;version=1.1.0,org.w3c.dom.smil;version=1.0.0'
  wrap $m2/xmlgraphics-commons-2.9.jar org.apache.xmlgraphics 2.9.0 'Export-Package: *;version=2.9.0'
  # Central's jxpath 1.3 imports javax.servlet/jsp, jdom, beanutils non-optionally
  wrap $m2/commons-jxpath-1.3.jar org.apache.commons.jxpath 1.3.0 'Export-Package: *;version=1.3.0'
  wrap $m2/commons-logging-1.0.4.jar org.apache.commons.logging 1.0.4 'Export-Package: *;version=1.0.4'
  # antlr 2, which the plug-in imports, is no bundle
  wrap $m2/antlr-2.7.7.jar antlr 2.7.7 'Export-Package: *;version=2.7.7'
  # every bundle as plugins/<bsn>_<version>.jar (the launcher looks names up this way)
  for j in $m2/*.jar $out/wrapped/*.jar; do
    case $j in */commons-jxpath-*|*/antlr-2.7.7.jar) continue;; esac
    m=$(mf "$j"); bsn=$(echo "$m" | grep -m1 '^Bundle-SymbolicName:' | sed 's/^[^:]*: *//;s/;.*//;s/ //g') || true
    ver=$(echo "$m" | grep -m1 '^Bundle-Version:' | sed 's/^[^:]*: *//;s/ //g') || true
    [ -z "$bsn" ] && continue
    cp "$j" "$out/eclipse/plugins/${bsn}_${ver}.jar"
  done
  touch "$out/assembled"
fi

# the plug-in, started at launch
rm -f "$out"/eclipse/plugins/ro.evvono.edt_*.jar
cp "$jar" "$out/eclipse/plugins/ro.evvono.edt_1.0.0.jar"
declare -A START=( [org.eclipse.equinox.common]='@2:start' [org.apache.felix.scr]='@2:start'
                   [org.eclipse.equinox.event]='@2:start' [org.eclipse.core.runtime]='@start' )
list=""
for f in "$out"/eclipse/plugins/*.jar; do
  b=$(basename "$f" .jar); bsn=${b%%_*}
  case $bsn in org.eclipse.osgi|org.eclipse.equinox.launcher|osgi.annotation) continue;; esac
  list="$list${list:+,}reference:file:$(basename "$f")${START[$bsn]:-}"
done
cat > "$out/eclipse/configuration/config.ini" <<EOI
# written by ide/start.sh: every bundle listed by file name (reference:file: paths are relative to plugins/)
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
eclipse.buildId=ro.evvono.edt-4.31
EOI
# stale registry/OSGi caches survive -clean when bundles change
rm -rf "$out"/eclipse/configuration/org.eclipse.*
launcher=$(ls "$out"/eclipse/plugins/org.eclipse.equinox.launcher_*.jar)
run=(java -jar "$launcher" -configuration "file:$out/eclipse/configuration/" -data "$ws"
     -application org.eclipse.ui.ide.workbench -consoleLog -clean "$@")
if [ -n "${DISPLAY:-}" ]; then exec "${run[@]}"; else exec xvfb-run -a -s '-screen 0 1600x1000x24' "${run[@]}"; fi
