package nz.co.drasadex.horror.engine;

/**
 * Choice within a State; number and label are its lookup keys, and used starts false.
 */
public class Option {
    int number;
    boolean used;
    String label;
    String response;

    public Option () {
    }
    public int getNumber () {
        return this.number;
    }
    public void setResponse (String value) {
        this.response = value;
    }
    public void setUsed (boolean used) {
        this.used = used;
    }
    public void setNumber (int value) {
        this.number = value;
    }
    public void setLabel (String value) {
        this.label = value;
    }
    public boolean isUsed () {
        return this.used;
    }
    public String getResponse () {
        return this.response;
    }
    public String getLabel () {
        return this.label;
    }
}
