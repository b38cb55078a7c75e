/*
 * A keyword a character answers to, with a reply and effects that Game ticks when the keyword is
 * entered in the choices view.
 */
package nz.co.drasadex.horror.engine;

public class Topic {
    private String keyword;
    private String reply;
    private EventQueue effects = new EventQueue ();

    public Topic () {
    }
    public EventQueue getEffects () {
        return this.effects;
    }
    public void setReply (String reply) {
        this.reply = reply;
    }
    public String getReply () {
        return this.reply;
    }
    public void setKeyword (String value) {
        this.keyword = value;
    }
    public String getKeyword () {
        return this.keyword;
    }
}
