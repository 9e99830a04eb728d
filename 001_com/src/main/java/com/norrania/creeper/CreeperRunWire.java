/*
 * Encodes and decodes the creeper run message: a version byte from 1 to 5 matching the rules
 * revisions, an opcode byte and a UUID token. OFFER adds a seed and FINISH adds a tick count and
 * entry list, while START and TOP carry only the header. decode demands the exact length for each
 * opcode, and the jump array is cloned both on the way in and on the way out.
 */
package com.norrania.creeper;

import java.nio.ByteBuffer;
import java.util.UUID;

public record CreeperRunWire(int version, int opcode, UUID token, long seed, int ticks, int[] jumps) {
    public static final String CHANNEL = "progressivevelocity:creeperrun";
    public static final int START = 1;
    public static final int OFFER = 2;
    public static final int FINISH = 3;
    public static final int TOP = 4;
    public static final int MAX_BYTES = 4130;
    /**
     * Without a version, the message is built as version 1.
     */
    public CreeperRunWire(int opcode, UUID token, long seed, int ticks, int[] jumps) { this(1, opcode, token, seed, ticks, jumps); }
    public CreeperRunWire {
        if (version < 1 || version > CreeperRunModel.RULES) throw new IllegalArgumentException("Unknown version");
        jumps = jumps.clone();
    }
    public int[] jumps() { return jumps.clone(); }

    public byte[] encode() {
        // The header is 2 bytes plus the 16-byte UUID; e.g. FINISH with 3 entries takes 26 + 12 =
        // 38 bytes.
        int length = switch (opcode) { case START, TOP -> 18; case OFFER -> 26; case FINISH -> 26 + jumps.length * 4; default -> throw new IllegalArgumentException("Unknown opcode"); };
        ByteBuffer buffer = ByteBuffer.allocate(length).put((byte) version).put((byte) opcode)
                .putLong(token.getMostSignificantBits()).putLong(token.getLeastSignificantBits());
        if (opcode == OFFER) buffer.putLong(seed);
        if (opcode == FINISH) {
            buffer.putInt(ticks).putInt(jumps.length);
            for (int jump : jumps) buffer.putInt(jump);
        }
        byte[] result=buffer.array();
        // Round-trip the packet so invalid contents fail before being sent.
        decode(result);
        return result;
    }
    /**
     * Header-only requests carry a zero seed, zero ticks and no entries, which encode ignores for
     * START and TOP.
     */
    public static CreeperRunWire request(int opcode, UUID token) { return new CreeperRunWire(opcode,token,0,0,new int[0]); }
    public static CreeperRunWire request(int opcode, UUID token, int version) { return new CreeperRunWire(version,opcode,token,0,0,new int[0]); }
    public static CreeperRunWire decode(byte[] bytes) {
        if(bytes.length<18 || bytes.length>MAX_BYTES) throw new IllegalArgumentException("Invalid packet size");
        // Bytes are signed, so a first byte above 127 reads as negative and fails the version
        // check.
        ByteBuffer buffer=ByteBuffer.wrap(bytes); int version=buffer.get(); if(version<1||version>CreeperRunModel.RULES) throw new IllegalArgumentException("Unknown version"); int opcode=buffer.get(); UUID token=new UUID(buffer.getLong(),buffer.getLong()); long seed=0; int ticks=0; int[] jumps=new int[0];
        // OFFER must carry exactly an 8-byte seed. FINISH range-checks ticks and count, and needs
        // exactly count * 4 bytes left, before the array is allocated.
        if(opcode==OFFER){if(buffer.remaining()!=8) throw new IllegalArgumentException("Invalid offer");seed=buffer.getLong();}
        else if(opcode==FINISH){if(buffer.remaining()<8) throw new IllegalArgumentException("Invalid finish"); ticks=buffer.getInt(); int count=buffer.getInt(); if(ticks<1||ticks>CreeperRunModel.MAX_TICKS||count<1||count>CreeperRunModel.MAX_JUMPS||buffer.remaining()!=count*4) throw new IllegalArgumentException("Invalid run bounds"); jumps=new int[count]; for(int i=0;i<count;i++) jumps[i]=buffer.getInt();}
        else if(opcode!=START&&opcode!=TOP) throw new IllegalArgumentException("Unknown opcode");
        // Only START and TOP can reach this check with bytes left over.
        if(buffer.hasRemaining()) throw new IllegalArgumentException("Trailing bytes");
        return new CreeperRunWire(version,opcode,token,seed,ticks,jumps);
    }
}
