#!/usr/bin/env bash
# Starts (start) or stops (stop) the server stand-in on port 443 of the address in hosts, or runs the tests against it (test).
# Its key and trust store are made here at run time, in target/server.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out="$here/../../target/server"
ip=$(awk 'NR==1 {print $1}' "$here/hosts")
case "$1" in
start)
    mkdir -p "$out/classes"
    if [ ! -f "$out/trust.p12" ]; then
        keytool -genkeypair -alias salon -keyalg RSA -keysize 2048 -validity 30 -dname CN=api.salonapp.example \
            -ext SAN=dns:api.salonapp.example,dns:booking-api.example,dns:payments.example \
            -keystore "$out/keys.p12" -storetype PKCS12 -storepass changeit -noprompt 2>/dev/null
        keytool -exportcert -alias salon -keystore "$out/keys.p12" -storepass changeit -file "$out/salon.cer" 2>/dev/null
        keytool -importcert -noprompt -alias salon -file "$out/salon.cer" -keystore "$out/trust.p12" \
            -storetype PKCS12 -storepass changeit 2>/dev/null
    fi
    "$0" stop
    javac -XDsuppressNotes -d "$out/classes" "$here"/*.java
    java -cp "$out/classes" SalonServer "$here/seed.json" "$out/keys.p12" "$ip" > "$out/server.log" 2>&1 &
    echo $! > "$out/pid"
    for i in $(seq 100); do
        (exec 3<>/dev/tcp/$ip/443) 2>/dev/null && exit 0
        sleep 0.1
    done
    echo "server stand-in did not start:" >&2; cat "$out/server.log" >&2; exit 1
    ;;
stop)
    [ -f "$out/pid" ] && kill "$(cat "$out/pid")" 2>/dev/null || true
    rm -f "$out/pid"
    ;;
test)
    "$0" start
    trap '"$0" stop' EXIT
    cd "$here/../.." && mvn -B test
    ;;
esac
