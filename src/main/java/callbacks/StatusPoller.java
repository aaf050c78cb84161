/*
 * Places the end screen's order through AsyncUtils. onPreExecute clears activity.orderSuccess so
 * the order reads as pending, call posts a type 3 ApiRequest on a background thread, and
 * onPostExecute stores whether the order was placed and refreshes the status view.
 */
package callbacks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fenledex.lib.ucdata.DownloadRecord;
import fenledex.lib.ucdata.MediaSourceHelper;
import fenledex.lib.ucdata.RouteNames;
import raltalix.ucstash.act.UCBuyFlowEndActivity;
import task.ApiRequest;
import task.ApiRequest.RequestParam;
import task.TaskCallback;
import task.TaskResult;

/**
 * Sends the end screen's order to the server and shows whether it was placed.
 */
public final class StatusPoller implements TaskCallback {
    public final UCBuyFlowEndActivity activity;

    public StatusPoller(final UCBuyFlowEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // Back is held until the server answers.
        activity.orderSuccess = null;
    }

    @Override
    public Object call() {
        final DownloadRecord payModel = activity.payModel;
        RequestParam proof = new RequestParam("txid", payModel.txId);
        // Submit type 3 is the screenshot kind, so the file's bytes replace the txid as the proof.
        // ApiRequest.encode sends a byte[] value as those raw bytes.
        if (payModel.submitType == 3) {
            try (InputStream in = new FileInputStream(payModel.screenshot)) {
                proof = new RequestParam("screenshot", ApiRequest.readAll(in));
            } catch (final IOException e) {
                // An unreadable screenshot becomes a failed result without contacting the server,
                // so onPostExecute shows the order as not placed.
                return new TaskResult(true, null);
            }
        }
        // Route and proof are sent as names. For example, paymentType 2 is sent as JC2EP and
        // submitType 2 as SUBMIT_TYPE_TXID.
        return ApiRequest.request(3,
                new RequestParam("uid", activity.uid),
                new RequestParam("pass", activity.pin),
                new RequestParam("route", RouteNames.routeName(payModel.paymentType)),
                new RequestParam("proof", MediaSourceHelper.submitTypeName(payModel.submitType)),
                new RequestParam("number", payModel.number),
                proof,
                new RequestParam("uc", activity.ucModel.count),
                new RequestParam("price", activity.ucModel.price));
    }

    @Override
    public void onPostExecute(final Object result) {
        final TaskResult taskResult = (TaskResult) result;
        // Only a request that did not fail and whose data is Boolean.TRUE counts as placed. A
        // failed request or a false or missing ok field both give false.
        activity.orderSuccess = !taskResult.failed && Boolean.TRUE.equals(taskResult.data);
        activity.updateStatusView();
    }
}
