#!/bin/bash
# Stand-in for the app's backend servers: builds (javac) and runs stubs/server/src on https://127.0.0.1:443 for every
# host in stubs/hosts. Usage: server.sh start | stop. Generated files (certificates, trust store, classes, log) go to work/.
set -euo pipefail
cd "$(dirname "$0")"
W=work
PASS=changeit
running() { [ -f $W/server.pid ] && kill -0 "$(cat $W/server.pid)" 2>/dev/null; }
case "${1:-}" in
start)
  mkdir -p $W
  if running; then echo "stand-in server already running (pid $(cat $W/server.pid))"; exit 0; fi
  if [ ! -f $W/server.p12 ] || [ ../hosts -nt $W/server.p12 ]; then
    SAN=$(grep -v '^#' ../hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
    rm -f $W/server.p12 $W/trust.p12 $W/server.crt
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.example, O=Stand-in" \
      -ext "SAN=$SAN" -keystore $W/server.p12 -storetype PKCS12 -storepass $PASS -keypass $PASS 2>/dev/null
    keytool -exportcert -rfc -alias server -keystore $W/server.p12 -storepass $PASS -file $W/server.crt 2>/dev/null
    keytool -importcert -noprompt -alias stand-in -file $W/server.crt -keystore $W/trust.p12 -storetype PKCS12 \
      -storepass $PASS 2>/dev/null
  fi
  if [ ! -f $W/classes/.built ] || [ -n "$(find src -newer $W/classes/.built)" ]; then
    rm -rf $W/classes && mkdir -p $W/classes
    javac -encoding UTF-8 -d $W/classes $(find src -name '*.java')
    touch $W/classes/.built
  fi
  rm -f $W/ready
  nohup java -Djava.awt.headless=true -cp $W/classes standin.Server catalogue.txt ../signing-cert.txt $W/server.p12 443 \
    $W/ready >> $W/server.log 2>&1 &
  echo $! > $W/server.pid
  for i in $(seq 1 150); do
    if [ -f $W/ready ]; then echo "stand-in server ready (pid $(cat $W/server.pid), log stubs/server/$W/server.log)"; exit 0; fi
    running || break
    sleep 0.2
  done
  running && kill "$(cat $W/server.pid)"
  echo "stand-in server did not start:"; tail -20 $W/server.log; exit 1 ;;
stop)
  if running; then kill "$(cat $W/server.pid)"; while kill -0 "$(cat $W/server.pid)" 2>/dev/null; do sleep 0.1; done; fi
  rm -f $W/server.pid $W/ready ;;
*)
  echo "usage: $0 start|stop"; exit 2 ;;
esac
