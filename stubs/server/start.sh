#!/bin/bash
# Starts the app under Robolectric against the backend stand-in: bash stubs/server/start.sh [action [key=value ...]]
# Builds, makes a certificate for every host the app names, starts the stand-in on ports 80/443 with the
# sample content, runs com.daldero.photos.Start (main screen printed, target/screen.png) and stops the stand-in.
set -e
cd "$(dirname "$0")/../.."
S=target/stand-in
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp
rm -rf $S && mkdir -p $S/classes
HOSTS=$( (grep -rhoIE 'https?://[A-Za-z0-9.-]+' src/main stubs | sed 's|.*://||'; ls stubs/server/content | grep '\.') | sort -u)
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 30 -dname CN=stand-in -storetype PKCS12 \
  -keystore $S/key.p12 -storepass changeit -ext "SAN=$(echo $HOSTS | sed 's/^/dns:/; s/ /,dns:/g')" 2>/dev/null
keytool -exportcert -alias stand-in -keystore $S/key.p12 -storepass changeit -file $S/cert.der 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file $S/cert.der -storetype PKCS12 -keystore $S/trust.p12 -storepass changeit 2>/dev/null
for h in localhost $HOSTS; do echo "127.0.0.1 $h"; done > $S/hosts
javac --release 17 -d $S/classes stubs/server/BackendServer.java
java -cp $S/classes server.BackendServer stubs/server/content $S/key.p12 changeit $S/tokens > $S/log 2>&1 &
PID=$!
trap 'kill $PID' EXIT
for i in $(seq 50); do grep -q serving $S/log && break; kill -0 $PID; sleep 0.2; done
java -cp "target/test-classes:target/classes:$(cat target/start.cp):target/aar/monitor/classes.jar:target/test-config" \
  -Djdk.net.hosts.file=$S/hosts -Djavax.net.ssl.trustStore=$S/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Drobolectric.usePreinstrumentedJars=false -Dstart.png=target/screen.png com.daldero.photos.Start "$@"
