#!/bin/sh
# Starts the stand-in backend on its own: sh stubs/backend/run.sh [port] [users.json]
set -e
cd "$(dirname "$0")/../.."
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
[ -f "$GSON" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
mkdir -p target/backend
javac -d target/backend -cp "$GSON" stubs/backend/backend/*.java
exec java -cp "target/backend:$GSON" backend.BackendServer "$@"
