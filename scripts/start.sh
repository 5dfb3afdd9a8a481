#!/bin/bash
# Starts the app the way README says: the stub servers of stubs/servers on this machine, then
# MainActivity under Robolectric (scripts' AppLauncher), optionally with a device location fix.
# Usage: bash scripts/start.sh [LATITUDE LONGITUDE]
cd "$(dirname "$0")/.."
python3 stubs/servers/serve.py &
SERVERS=$!
trap 'kill $SERVERS 2>/dev/null' EXIT
LOCATION=()
[ $# -ge 2 ] && LOCATION=(-Dstart.location="$1,$2")
mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "${LOCATION[@]}"
