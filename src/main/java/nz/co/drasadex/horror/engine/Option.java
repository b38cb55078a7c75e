/*
 * Holds one choice's number, label, response text and offered flag. The fields are
 * package-private, so classes in this package can reach them directly.
 */
package nz.co.drasadex.horror.engine;

/**
 * Choice within a State; number and label are its lookup keys, and offered starts false.
 */
public class Option {
    int number;
    boolean offered;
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
    public void setOffered (boolean offered) {
        this.offered = offered;
    }
    public void setNumber (int value) {
        this.number = value;
    }
    public void setLabel (String value) {
        this.label = value;
    }
    public boolean isOffered () {
        return this.offered;
    }
    public String getResponse () {
        return this.response;
    }
    public String getLabel () {
        return this.label;
    }
}
