#!/usr/bin/env bash
# The test command: installs and starts what the tests need, then builds the project and runs
# its tests. Run it as root from anywhere: bash run-tests.sh
#  - PostgreSQL (already running on this kind of machine at 127.0.0.1:5432): role smartpbx,
#    database smartpbx, loaded anew from db/schema.sql
#  - OpenSSH sshd on 127.0.0.1:2222 and 127.0.0.2:2222 (the PBX VM and the SIP auto-setting
#    servers), test OS user pbxtest / pbxtest-pw
#  - the directories that config/cuscon.properties names
# The FTP server (Apache FtpServer) and the AMI stand-in (stubs/) run inside the test JVM.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
cd "$ROOT"

need=()
command -v /usr/sbin/sshd >/dev/null || need+=(openssh-server)
command -v openssl >/dev/null || need+=(openssl)
command -v psql >/dev/null || need+=(postgresql-client)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi

# PostgreSQL
if ! pg_isready -h 127.0.0.1 -p 5432 -q; then
  pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql)" main start
fi
PSQL="psql -h 127.0.0.1 -U postgres -v ON_ERROR_STOP=1 -q"
$PSQL -d postgres -c "DROP DATABASE IF EXISTS smartpbx WITH (FORCE)" \
  -c "DROP ROLE IF EXISTS smartpbx" \
  -c "CREATE ROLE smartpbx LOGIN PASSWORD 'smartpbx-pw'" \
  -c "CREATE DATABASE smartpbx OWNER smartpbx"
PGPASSWORD=smartpbx-pw psql -h 127.0.0.1 -U smartpbx -d smartpbx -v ON_ERROR_STOP=1 -q -f db/schema.sql

# Test OS user and the directories of the servers
id pbxtest >/dev/null 2>&1 || useradd -m -d /home/pbxtest -s /bin/sh pbxtest
echo 'pbxtest:pbxtest-pw' | chpasswd
for d in kaian/put sipphone/upload traffic asterisk/static_route asterisk/packet_filter \
         asterisk/cdr asterisk/voicemail; do
  mkdir -p "/home/pbxtest/$d"
done
mkdir -p /etc/asterisk
chown -R pbxtest:pbxtest /home/pbxtest /etc/asterisk

# sshd on port 2222
SSHD_DIR="$ROOT/target/sshd"
mkdir -p "$SSHD_DIR" /run/sshd
[ -f "$SSHD_DIR/ssh_host_ecdsa_key" ] || ssh-keygen -q -t ecdsa -b 256 -N '' -f "$SSHD_DIR/ssh_host_ecdsa_key"
cat > "$SSHD_DIR/sshd_config" <<CONF
Port 2222
ListenAddress 127.0.0.1
ListenAddress 127.0.0.2
HostKey $SSHD_DIR/ssh_host_ecdsa_key
PidFile $SSHD_DIR/sshd.pid
PasswordAuthentication yes
KbdInteractiveAuthentication no
UsePAM no
PermitRootLogin no
Subsystem sftp internal-sftp
CONF
# a test sshd left by an earlier run (of any clone) holds the port: stop it first
pkill -f '/target/sshd/sshd_config' 2>/dev/null && sleep 1 || true
/usr/sbin/sshd -f "$SSHD_DIR/sshd_config"
trap 'pkill -f "$SSHD_DIR/sshd_config" 2>/dev/null || true' EXIT

# known_hosts of the test JVM (user.home = target/home)
mkdir -p "$ROOT/target/home/.ssh"
for i in 1 2 3 4 5; do
  ssh-keyscan -p 2222 -t ecdsa 127.0.0.1 127.0.0.2 > "$ROOT/target/home/.ssh/known_hosts" 2>/dev/null && \
    [ "$(wc -l < "$ROOT/target/home/.ssh/known_hosts")" -ge 2 ] && break
  sleep 1
done

# Local directories of the settings
for d in temp/kaian temp/vm_transfer temp/static_route temp/packet_filter temp/sipphone/output \
         temp/asterisk/config_output temp/music/default_hold temp/music/hold temp/music/encode_tmp; do
  mkdir -p "$ROOT/$d"
done

mvn -B -ntp verify "$@"
