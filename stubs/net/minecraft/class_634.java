package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's end of the connection. */
public class class_634 {

    private final class_3244 connection;

    public class_634(class_3244 connection) {
        this.connection = connection;
    }

    /** The server's end, which the integrated server's memory connection reaches directly. */
    public class_3244 getConnection() {
        return connection;
    }
}
