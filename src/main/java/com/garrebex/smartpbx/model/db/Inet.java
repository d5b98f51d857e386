package com.garrebex.smartpbx.model.db;

import java.net.InetAddress;

public class Inet {

    private InetAddress _inetAddress;

    private int _bitMask;

    private static String EMPTY = "";

    public Inet(InetAddress inetAddress, int bitMask) {
        if (inetAddress == null) {
            throw new IllegalArgumentException("Inet adresse is required.");
        }

        // Four bytes for IPv4 give 32, sixteen for IPv6 give 128.
        int maxBitMask = inetAddress.getAddress().length * 8;

        if ((bitMask < 0) || bitMask > maxBitMask) {
            throw new IllegalArgumentException(String.format("Bit mask can't be below 0 nor above %d for %s address.", maxBitMask, inetAddress.getHostAddress()));
        }

        _inetAddress = inetAddress;
        _bitMask = bitMask;
    }

    public Integer bitMask() {
        return _bitMask;
    }

    public InetAddress inetAddress() {
        return _inetAddress;
    }

    public static Inet valueOf(String string) {
        Inet inet = null;

        // A null or empty string yields null rather than an exception.
        if ((string != null) && (!EMPTY.equals(string))) {
            try {
                int index;
                int bitMask = 0;

                if ((index = string.indexOf('/')) > -1) {
                    bitMask = Integer.parseInt(string.substring(index + 1));

                    string = string.substring(0, index);
                }

                // getByName accepts literal addresses and host names; a host name triggers a
                // lookup.
                InetAddress inetAddress = InetAddress.getByName(string);

                inet = new Inet(inetAddress, bitMask);
            } catch (Exception exception) {
                throw new IllegalArgumentException("Can't create valid inet address and mask.", exception);
            }
        }

        return inet;
    }

    public static String getNetworkAddress(InetAddress ip, int bitMask) {
        String network = null;
        try {
            byte[] addressBytes = ip.getAddress();
            int[] octets = new int[addressBytes.length];
            for (int i = 0; i < addressBytes.length; i++) {
                // Java bytes are signed, so adding 256 maps, for example, -64 back to 192.
                if (addressBytes[i] < 0) {
                    octets[i] = 256 + addressBytes[i];
                } else {
                    octets[i] = addressBytes[i];
                }
            }
            // Arithmetic right shift copies the sign bit, so for a mask of 1 or more the top
            // bitMask bits end up set. For 24 this gives 0xFFFFFF00; a mask of 0 sets no bit.
            int shiftby = (bitMask == 0) ? 0 : 0x80000000;
            for (int i = bitMask - 1; i > 0; i--) {
                shiftby = shiftby >> 1;
            }
            network = Integer.toString((shiftby >> 24) & octets[0]) + "." +
                    Integer.toString((shiftby >> 16) & octets[1]) + "." +
                    Integer.toString((shiftby >> 8) & octets[2]) + "." +
                    Integer.toString(shiftby & octets[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network;
    }

    public static String getNetworkAddress(Inet inet) {
        return Inet.getNetworkAddress(inet.inetAddress(), inet.bitMask());
    }


    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();

        string.append(_inetAddress.getHostAddress());
        // Omitting a mask of 0 means valueOf on this output gives back the same address and mask.
        if (_bitMask != 0) {
            string.append('/');
            string.append(_bitMask);
        }

        return string.toString();
    }

}
