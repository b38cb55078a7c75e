/*
 * Carries a BillingResult inside a checked exception so billing failures can be thrown; every
 * constructor funnels into the last one, which takes the exception message from the result and
 * keeps the result for getError.
 */
package nz.co.drasadex.horror.View.billing;

// Exception class that retains BillingResult object for reference if needed.
public class GameException extends Exception {

    BillingResult error;

    public GameException(int response, String message) {
        this(new BillingResult(response, message));
    }
    public GameException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
    public GameException(BillingResult r) {
        this(r, null);
    }
    public GameException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        error = r;
    }
    public BillingResult getError() { return error; }
}
