/*
 * Passes the RegisterReport itself as the PayCallback, so it receives the code-1 success or the
 * failure directly.
 */
package soldavio.http;

import soldavio.base.BaseResponse;
import soldavio.report.RegisterReport;

/**
 * Reply of the register report (no payload).
 */
public class RegisterReportHandler extends JsonCallback {
    public RegisterReportHandler(RegisterReport report) {
        super(BaseResponse.class, report);
    }
}
