#!/usr/bin/env bash
# The start: starts the server stand-in and the app on the phone (Robolectric), which reads
# commands from standard input. See README.md.
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
bash stubs/server/ctl.sh start
trap 'bash stubs/server/ctl.sh stop' EXIT
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts \
    -Djavax.net.ssl.trustStore=target/server/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/monitor/classes.jar" com.fenvarix.phone.Phone
