#!/bin/bash
# Starts the app under Robolectric against the backend stand-in: bash stubs/server/start.sh [action [key=value ...]]
# Builds (the build makes the certificate and hosts file, stubs/server/certs.sh), starts the stand-in on ports 80/443 with the
# sample content, runs com.daldero.photos.Start (main screen printed, target/screen.png) and stops the stand-in.
set -e
cd "$(dirname "$0")/../.."
S=target/stand-in
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp
java -cp target/classes server.BackendServer stubs/server/content $S/key.p12 changeit $S/tokens > $S/log 2>&1 &
PID=$!
trap 'kill $PID' EXIT
for i in $(seq 50); do grep -q serving $S/log && break; kill -0 $PID 2>/dev/null || { cat $S/log; exit 1; }; sleep 0.2; done
java -cp "target/test-classes:target/classes:$(cat target/start.cp):target/aar/monitor/classes.jar:target/test-config" \
  -Djdk.net.hosts.file=$S/hosts -Djavax.net.ssl.trustStore=$S/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dstart.png=target/screen.png com.daldero.photos.Start "$@"
