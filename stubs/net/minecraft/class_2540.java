package net.minecraft;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft's PacketByteBuf (class_2540): a netty buffer that really writes and reads. */
public class class_2540 {

    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public class_2540 writeByte(int value) {
        parent.writeByte(value);
        return this;
    }

    public byte readByte() {
        return parent.readByte();
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    /** The readable bytes, copied: what goes over the connection. */
    public class_2540 copy() {
        return new class_2540(parent.copy());
    }
}
