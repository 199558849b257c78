// Stand-in for Minecraft's FriendlyByteBuf: bytes written, then read back.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private ByteBuffer buf = ByteBuffer.allocate(256);
    private int readerIndex;

    private ByteBuffer out(int n) {
        if (buf.remaining() < n) buf = ByteBuffer.allocate(buf.capacity() * 2 + n).put(buf.flip());
        return buf;
    }

    private ByteBuffer in(int n) {
        if (readerIndex + n > buf.position()) throw new IndexOutOfBoundsException("read past the written bytes");
        ByteBuffer b = buf.duplicate().position(readerIndex);
        readerIndex += n;
        return b;
    }

    public void writeFloat(float v) { out(4).putFloat(v); }
    public float readFloat() { return in(4).getFloat(); }
    public void writeDouble(double v) { out(8).putDouble(v); }
    public double readDouble() { return in(8).getDouble(); }
    public void writeByte(int v) { out(1).put((byte) v); }
    public byte readByte() { return in(1).get(); }
    public void writeBoolean(boolean v) { writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        writeByte(v);
        return this;
    }

    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        // Stops after five bytes without error; Minecraft's throws when a VarInt runs longer.
        do { b = readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0 && shift < 35);
        return v;
    }

    public int readableBytes() { return buf.position() - readerIndex; }
}
