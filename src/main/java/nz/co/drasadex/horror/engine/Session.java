package nz.co.drasadex.horror.engine;

/**
 * One step of an area's hint chain: its number, the number of the step after it, whether it has
 * been shown, and its hint. Nothing is validated, so any int, including a negative one, is stored
 * as given.
 */
public class Session {
    private int nextNumber;
    private int number;
    private boolean finished;
    private String message;

    public int getNextNumber() {
        return nextNumber;
    }

    public void setNextNumber(int nextNumber) {
        this.nextNumber = nextNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getMessage() {
        return message;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public boolean isFinished() {
        return finished;
    }
}
