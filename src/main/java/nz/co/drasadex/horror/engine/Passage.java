/*
 * A numbered text passage with a title and a body. Area keeps one as its intro, and World keeps a
 * list of them as episodes.
 */
package nz.co.drasadex.horror.engine;

public class Passage {
    private int number;
    private String title;
    private String body;

    public Passage () {
    }
    public int getNumber () {
        return this.number;
    }
    public void setTitle  (String title) {
        this.title = title;
    }
    public void setNumber  (int number) {
        this.number = number;
    }
    public String getTitle () {
        return this.title;
    }
    public void setBody  (String body) {
        this.body = body;
    }
    public String getBody () {
        return this.body;
    }
}
