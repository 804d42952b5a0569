#!/usr/bin/env bash
# Build step that Gradle's Android plugin would do: unpacks the AARs that Maven copied to
# target/aars and target/test-aars, puts their classes on the class path, makes the R classes and the resource APK
# with Debian's aapt, and tells Robolectric where the app is. It also makes the stub server's
# key pair, the trust store and the hosts file that point the app's servers at this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/stub"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
done
# Robolectric's own AARs (androidx.test) go on the test class path only.
for a in "$t"/test-aars/*.aar; do
    if [ ! -f "$t/aars/$(basename "$a")" ]; then unzip -p "$a" classes.jar > "$t/aar/test.jar" && unzip -qo "$t/aar/test.jar" -d "$t/test-classes"; fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra:com.lanrenia.sdk.auth" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanrenia.hgame.sghj
PROPS

# The servers the code names, all answered by stubs/server on 127.0.0.1:443.
hosts="stats.example api.report.example testapi.report.example api.weixin.qq.com upgrade.example"
printf '127.0.0.1 localhost %s\n' "$hosts" > "$t/stub/hosts"
if [ ! -f "$t/stub/trust.jks" ]; then
    san=$(printf 'dns:%s,' $hosts)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
        -ext "SAN=${san%,}" -keystore "$t/stub/server.p12" -storetype PKCS12 -storepass stubpass -noprompt
    keytool -exportcert -alias stub -keystore "$t/stub/server.p12" -storepass stubpass -file "$t/stub/stub.crt"
    keytool -importcert -alias stub -file "$t/stub/stub.crt" -keystore "$t/stub/trust.jks" \
        -storetype JKS -storepass stubpass -noprompt
fi
