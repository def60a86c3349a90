#!/bin/bash
# Makes OUTDIR/keystore.jks (password changeit) for the stand-in server: one self-signed
# certificate with a SAN for each host in stubs/server/hosts. StubServer uses it as its key store on
# port 443; the JVM that runs the app uses the same file as its trust store
# (-Djavax.net.ssl.trustStore=OUTDIR/keystore.jks -Djavax.net.ssl.trustStorePassword=changeit).
# Usage: bash stubs/server/make-keystore.sh OUTDIR     (an existing, newer keystore is kept)
set -e
out=${1:?usage: make-keystore.sh OUTDIR}
hosts="$(dirname "$0")/hosts"
ks="$out/keystore.jks"
mkdir -p "$out"
[ -f "$ks" ] && [ "$ks" -nt "$hosts" ] && exit 0
rm -f "$ks"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts")
keytool -genkeypair -keystore "$ks" -storepass changeit -keypass changeit -alias stubserver \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=msx stand-in server" -ext "san=$san,ip:127.0.0.1" \
  -noprompt >"$out/keytool.log" 2>&1 || { cat "$out/keytool.log"; exit 1; }
