/*
 * Pairs log text with a MessageType. The text-only constructor uses NORMAL, as for entity replies
 * and dialogue descriptions.
 */
package nz.co.drasadex.horror.engine;

public class Message {
    private MessageType type;
    private String text;

    public Message(String text) {
        this.type = MessageType.NORMAL;
        this.text = text;
    }

    public Message(MessageType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
