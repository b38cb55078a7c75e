// Stand-in for the result of a Google Play billing call (see BillingClient): a response code,
// 0 for success, and its message.
package nz.co.drasadex.horror.View.billing;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingClient.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
