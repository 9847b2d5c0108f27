#!/usr/bin/env bash
# Stand-in for the app's server (not the real one): compiles it into target/server/classes and runs
# it in the foreground (http 80, https 443; needs root). The caller backgrounds it:
#   bash stubs/server/run.sh &        # start
#   bash stubs/server/run.sh --wait   # wait (up to 120 s) until it answers, then return
# It writes target/server/truststore.jks (password changeit) and target/server/server.pem.
# SERVER_DIR (default target/server) and SERVER_IP (default 127.0.0.1) place it elsewhere.
set -euo pipefail
cd "$(dirname "$0")/../.."

dir=${SERVER_DIR:-target/server}
if [ "${1:-}" = "--wait" ]; then
  for _ in $(seq 1 240); do
    if (exec 3<>/dev/tcp/${SERVER_IP:-127.0.0.1}/443) 2>/dev/null && [ -f "$dir/truststore.jks" ]; then exit 0; fi
    sleep 0.5
  done
  echo "server stand-in did not answer on 443" >&2
  exit 1
fi

GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
rm -rf "$dir/classes" "$dir/truststore.jks"
mkdir -p "$dir/classes"
javac -encoding UTF-8 -nowarn -cp "$GSON" -d "$dir/classes" stubs/server/*.java
# its log goes to a file: a pipe that nobody reads would stop it once full
exec java -cp "$dir/classes:$GSON" server.Server "$dir" "${SERVER_IP:-127.0.0.1}" > "$dir/server.log" 2>&1
