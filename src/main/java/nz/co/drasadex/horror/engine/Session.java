package nz.co.drasadex.horror.engine;

/**
 * Plain holder of per-session turn, score and status values. Nothing is validated, so any int,
 * including a negative one, is stored as given.
 */
public class Session {
    private int turns;
    private int score;
    private boolean finished;
    private String message;

    public int getTurns() {
        return turns;
    }

    public void setTurns(int turns) {
        this.turns = turns;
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

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public boolean isFinished() {
        return finished;
    }
}
