#!/bin/bash
# Makes the stand-in's certificate (every host the app names), a trust store and a hosts file pointing those hosts at 127.0.0.1.
# Usage: bash stubs/server/certs.sh <dir> [address]   (run from the project root; the build runs it into target/stand-in)
set -e
S=$1
rm -rf $S && mkdir -p $S
HOSTS=$( (grep -rhoIE 'https?://[A-Za-z0-9.-]+' src/main stubs | sed 's|.*://||'; ls stubs/server/content | grep '\.') | sort -u)
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 30 -dname CN=stand-in -storetype PKCS12 \
  -keystore $S/key.p12 -storepass changeit -ext "SAN=$(echo $HOSTS | sed 's/^/dns:/; s/ /,dns:/g')" 2>/dev/null
keytool -exportcert -alias stand-in -keystore $S/key.p12 -storepass changeit -file $S/cert.der 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file $S/cert.der -storetype PKCS12 -keystore $S/trust.p12 -storepass changeit 2>/dev/null
for h in localhost $HOSTS; do echo "${2:-127.0.0.1} $h"; done > $S/hosts
