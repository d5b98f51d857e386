#!/bin/sh
# Traffic collection script of one N number, run on the PBX VM. Placeholders %...% are filled
# by TrafficReportCollectionScriptCreator; it appends one line to the day's CSV file beside the
# script: date,N number info id,all channels,channels in use,location results.

debug() { echo "$(date '+%Y/%m/%d %H:%M:%S') $*" >&2; }

N_NUMBER_INFO_ID=%N_NUMBER_INFO_ID%
ALL_CHANNEL=%ALL_CHANNEL%

%LOCATION_NUMBER_LIST%
%EXTRA_CHANNEL_LIST%
%EXTRA_CHANNEL_ONLINE_LIST%
%EXTRA_CHANNELX_ONLINE_GET_LOGIC_LIST%
ALL_ONLINE=`/usr/sbin/asterisk -rx "sip show channels" | egrep "ulaw|g729|speex|silk" | wc -l`
if ! expr "${ALL_ONLINE}" : '[0-9]*' > /dev/null ; then
  ALL_ONLINE=0
fi

LOCATION_RESULT="%LOCATION_EXTRA_CHANNEL_RESULT_LIST%
"

echo "$(date '+%Y/%m/%d %H:%M:%S'),${N_NUMBER_INFO_ID},${ALL_CHANNEL},${ALL_ONLINE},${LOCATION_RESULT}" \
  >> "$(dirname "$0")/trafficLogCollection_$(date +%Y%m%d).csv"
