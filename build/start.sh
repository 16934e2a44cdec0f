#!/bin/bash
# The start command: runs the app from its launcher in Robolectric (the host) against the stand-in server,
# taps through it and writes a PNG of each screen it reaches to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/server/server.sh start
trap 'bash stubs/server/server.sh stop' EXIT
mvn -B --no-transfer-progress test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
ls target/screens
