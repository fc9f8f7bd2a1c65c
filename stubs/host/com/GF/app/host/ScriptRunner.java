/*
 * Runs as a single Robolectric JUnit test. It gets the application, calls StandInServer.start,
 * marks external storage as mounted, installs a game listener that prints every event, and sets up
 * GameActivity. It then reads the file named by the "script" system property. Each line that is
 * not blank and not a # comment is echoed and split into at most three words (command, name, rest)
 * for run; an exception is printed and the script goes on. After every command the main looper is
 * idled and show prints the toasts, dialogs, started activities and changed window texts that have
 * not been printed yet, tracked by the toasts and dialogs counters and frontTexts. When a started
 * intent resolves to this app's own package, show builds that activity into front. From then on
 * lifecycle results, permissions, back, click and type act on the newest showing dialog or on
 * front, and fall back to GameActivity once front has finished.
 */
package com.GF.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratetor.router.helper.ComponentEventHelper;
import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.protocol.function.react.ReactHelperProtocol;
import com.facebook.react.ReactInstanceManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdk.proxy.component.GameProxyToolComponent;
import stub.server.StandInServer;

/**
 * The game's side under Robolectric: starts the application and the game's activity, then runs
 * the command script (see README.md) line by line and prints what the program shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunner {

    private Application app;
    private ActivityController<GameActivity> controller;
    /** An activity of the app that the program started, in front of the game's while it runs. */
    private Activity front;
    private String frontTexts = "";
    private int toasts;
    private int dialogs;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((GameProxyToolComponent) ToolHelper.gameProxyTool()).setGameListener((event, data) -> {
            System.out.println("game: " + event + " " + data);
            return Unit.INSTANCE;
        });
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            try {
                run(words[0], words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "");
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            ShadowLooper.idleMainLooper();
            show();
        }
    }

    private void run(String command, String name, String rest) throws Exception {
        switch (command) {
            case "event":
                String result = ComponentEventHelper.eventHandler(name, rest);
                if (result != null) {
                    System.out.println("result: " + result);
                }
                break;
            case "rn":
                String[] call = name.split("\\.", 2);
                ReactHelperProtocol helper = (ReactHelperProtocol) ComponentPool.getInstance()
                        .getComponent(ReactHelperProtocol.class.getCanonicalName());
                ((ReactInstanceManager) helper.getReactInstanceManager()).callNative(call[0], call[1], rest);
                break;
            case "lifecycle":
                lifecycle(name, rest);
                break;
            case "installed":
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            case "click":
                View view = view(name);
                if (view instanceof AdapterView && !rest.isEmpty()) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int position = Integer.parseInt(rest);
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                            list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "type":
                ((TextView) view(name)).setText(rest);
                break;
            case "back":
                if (frontDialog() != null) {
                    frontDialog().onBackPressed();
                } else {
                    front().onBackPressed();
                }
                break;
            case "wait":
                for (int i = 0; i < 10; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(100);
                }
                break;
            default:
                System.out.println("unknown command: " + command);
        }
    }

    private void lifecycle(String state, String args) {
        Activity activity = front();
        String[] words = args.split(" ");
        switch (state) {
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            case "stop": controller.stop(); break;
            case "start": controller.restart(); break;
            case "destroy": controller.destroy(); break;
            case "result":
                shadowOf(activity).callOnActivityResult(Integer.parseInt(words[0]), Integer.parseInt(words[1]), new Intent());
                break;
            case "permissions":
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                String[] permissions = request == null ? new String[0] : request.requestedPermissions;
                System.out.println("permissions: " + String.join(",", permissions));
                boolean granted = "granted".equals(words[1]);
                if (granted) {
                    shadowOf(app).grantPermissions(permissions);
                }
                for (String permission : permissions) {
                    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission,
                            "rationale".equals(words[1]));
                }
                int[] results = new int[permissions.length];
                Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // Answered the way the system answers, so the activity can ask again.
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                        Integer.parseInt(words[0]), Activity.RESULT_OK, new Intent()
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            default:
                System.out.println("unknown lifecycle: " + state);
        }
    }

    private Activity front() {
        return front != null ? front : controller.get();
    }

    /** The latest dialog still showing, null when none does. */
    private Dialog frontDialog() {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            front = dialog.isShowing() ? dialog : front;
        }
        return front;
    }

    /** The view of that id name on the front dialog, or on the front activity's window when no dialog shows. */
    private View view(String idName) {
        Window window = frontDialog() != null ? frontDialog().getWindow() : front().getWindow();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = window.getDecorView().findViewById(id != 0 ? id : app.getResources().getIdentifier(idName, "id", "android"));
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    /** Prints the toasts, dialogs and started activities the last command brought. */
    private void show() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("dialog: " + texts(shown.get(dialogs).getWindow().getDecorView()));
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("activity: " + intent);
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                try {
                    front = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (front != null && !front.isFinishing() && !frontTexts.equals(frontTexts = texts(front.getWindow().getDecorView()))) {
            System.out.println("window: " + frontTexts);
        }
        if (front != null && front.isFinishing()) {
            System.out.println("activity: finished " + front.getClass().getSimpleName());
            front = null;
        }
    }

    /** The texts of the shown views, joined by " | ". */
    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        return String.join(" | ", texts);
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
