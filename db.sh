#!/usr/bin/env bash
# Starts or stops the project's private PostgreSQL: localhost:5433, database marcas, schema loaded.
# Usage (as root): bash db.sh start | bash db.sh stop
set -e
cd "$(dirname "$0")"
DATA=/tmp/marcas-pg
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
BIN=$(dirname "$(ls /usr/lib/postgresql/*/bin/initdb | tail -n 1)")
as_postgres() { runuser -u postgres -- "$@"; }
case "$1" in
start)
    if [ ! -f "$DATA/PG_VERSION" ]; then
        install -d -o postgres -g postgres "$DATA"
        as_postgres "$BIN/initdb" -D "$DATA" -U postgres -A trust >/dev/null
    fi
    as_postgres "$BIN/pg_ctl" status -D "$DATA" >/dev/null ||
        as_postgres "$BIN/pg_ctl" start -w -D "$DATA" -l "$DATA/server.log" \
            -o "-p 5433 -k $DATA -c listen_addresses=localhost"
    if ! psql -h localhost -p 5433 -U postgres -tAc "select 1 from pg_database where datname = 'marcas'" | grep -q 1; then
        psql -h localhost -p 5433 -U postgres -qc 'create database marcas'
        psql -h localhost -p 5433 -U postgres -q -v ON_ERROR_STOP=1 -f src/main/resources/schema.sql marcas
    fi
    ;;
stop)
    as_postgres "$BIN/pg_ctl" stop -w -D "$DATA" -m fast
    ;;
*)
    echo "usage: bash db.sh start|stop" >&2
    exit 2
    ;;
esac
