// The start: starts the replacement backend on this machine and launches the game under Robolectric,
// the Android host here, as the system would (the manifest's Application first, then MainActivity).
// Run it with the README's start command; it prints the SDK's log, the page loaded and the dialogs shown.
package soldavio.server;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldavio.craftherogame.MainActivity;
import com.soldavio.craftherogame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer server = new BackendServer();
        server.start();
        System.out.println("backend: " + server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            WebView webView = activity.findViewById(R.id.webview);
            System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                StringBuilder text = new StringBuilder();
                collectText(dialog.getWindow().getDecorView(), text);
                System.out.println("dialog shown: " + text.toString().trim());
            }
        } finally {
            server.shutdown();
        }
    }

    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
