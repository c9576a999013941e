/*
 * Runs the nested Host class through JUnitCore so that Robolectric's runner supplies the Android
 * environment, and turns its outcome into the exit code: 0 on success, 1 otherwise. Between steps,
 * Host alternates real sleeps with idling the main looper so that work on other threads can post
 * its results. It then walks the visible view tree to print texts, hints, dialogs and toasts.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvivel.instacleanerpro.MainActivity;
import com.elvivel.instacleanerpro.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part to start the app here: starts the API stand-in with the sample data,
 * launches MainActivity under Robolectric with instapi.base_url pointed at it and prints the texts
 * that the screen shows; given a user name and a password, it types them in, presses the button
 * and prints the screen again. Usage: AppLauncher [USER PASSWORD]. It is not one of the tests.
 */
public class AppLauncher {
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(0, "stubs/host/sample-data.json");
        System.setProperty("instapi.base_url", server.baseUrl());
        if (args.length == 2) {
            System.setProperty("launcher.user", args[0]);
            System.setProperty("launcher.password", args[1]);
        }
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws InterruptedException {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            print(activity);
            String user = System.getProperty("launcher.user");
            if (user != null) {
                ((EditText) activity.findViewById(R.id.login_user_name)).setText(user);
                ((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("launcher.password"));
                activity.findViewById(R.id.login).performClick();
                settle();
                print(activity);
            }
        }

        private static void settle() throws InterruptedException {
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        private static void print(Activity activity) {
            System.out.println("---- screen");
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("---- dialog");
                print(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("---- toast\n" + ShadowToast.getTextOfLatestToast());
            }
        }

        private static void print(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println(view instanceof EditText ? "[" + shown + "]" : shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
