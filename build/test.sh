#!/bin/bash
# The README's test command: starts the stand-in server, builds the app and runs its Robolectric tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/server/server.sh start
trap 'bash stubs/server/server.sh stop' EXIT
mvn -B --no-transfer-progress test "$@"
