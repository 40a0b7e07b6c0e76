package pl.minoto.en.mylittlecity;

/**
 * A numbered message with an optional argument, posted with Game.sendMessage.
 */
public final class Message {
    final short code;
    final Object data;

    public Message(short code) {
        this(code, null);
    }

    public Message(short code, Object data) {
        this.code = code;
        this.data = data;
    }
}
