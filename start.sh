#!/usr/bin/env bash
# Builds the game and starts a MIDlet in MicroEmulator at 240x320.
#   ./start.sh [MIDlet class] [--headless]     (default: Physics.ApplicationMidlet)
set -e
cd "$(dirname "$0")"
midlet=${1:-Physics.ApplicationMidlet}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
main=org.microemu.app.Main
props=
if [ "$2" = "--headless" ]; then main=org.microemu.app.Headless; props=-Djava.awt.headless=true; fi
exec java $props -cp "target/classes:$(cat target/classpath.txt)" $main --appclassloader system \
    --resizableDevice 240 320 --propertiesjad src/main/jad/game.jad "$midlet"
