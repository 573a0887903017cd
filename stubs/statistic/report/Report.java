// Stand-in for statistic.report.Report, the maker's statistics SDK entry (its reporter cannot be
// had here). It keeps the release switch; ReportUtil logs what would be sent.
package statistic.report;

import android.util.Log;

public class Report {

    /** True in the online (release) environment; the app gates its reporting setup on it. */
    public static boolean a;

    private static final Report INSTANCE = new Report();

    public static Report a() {
        return INSTANCE;
    }

    /** Starts the reporter. Reports are only logged here, so starting just says so. */
    public void c() {
        Log.i(ReportUtil.TAG, "reporter started, release=" + a);
    }
}
